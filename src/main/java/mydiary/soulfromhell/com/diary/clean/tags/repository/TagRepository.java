/*
 * Declares the same nine Observable-returning tag operations as TagDataSource. Every use case in
 * this package depends on this repository type rather than on a data source directly.
 */
package mydiary.soulfromhell.com.diary.clean.tags.repository;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public interface TagRepository {

    Observable<List<Tag>> getAllTags();

    Observable<Integer> countEntryTags(List<Tag> tags, DiaryEntry entry);

    Observable<List<Tag>> getEntryTags(DiaryEntry entry);

    Observable<Tag> insertTag(Tag tag);

    Observable<Tag> attachTag(Tag tag, DiaryEntry entry);

    Observable<List<Tag>> getAllTagsSorted();

    Observable<Tag> deleteTag(Tag tag);

    Observable<Tag> detachTag(Tag tag, DiaryEntry entry);

    Observable<Tag> updateTag(Tag tag);
}
