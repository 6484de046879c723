/*
 * Declares the tag storage operations as methods returning rx Observables, so callers get every
 * result, including write results, through a subscription instead of a return value.
 */
package mydiary.soulfromhell.com.diary.clean.tags.data;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Tag storage operations, each returning an Observable. TagLocalDataSource implements them against
 * the local database.
 */
public interface TagDataSource {

    Observable<List<Tag>> getAllTags();

    /**
     * Despite its name, the local implementation deletes the entry's links to tags outside the
     * list and emits how many rows it removed.
     */
    Observable<Integer> countEntryTags(List<Tag> tags, DiaryEntry entry);

    Observable<List<Tag>> getEntryTags(DiaryEntry entry);

    Observable<Tag> insertTag(Tag tag);

    Observable<Tag> attachTag(Tag tag, DiaryEntry entry);

    Observable<List<Tag>> getAllTagsSorted();

    Observable<Tag> deleteTag(Tag tag);

    Observable<Tag> detachTag(Tag tag, DiaryEntry entry);

    Observable<Tag> updateTag(Tag tag);
}
