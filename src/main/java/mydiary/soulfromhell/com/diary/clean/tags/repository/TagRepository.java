package mydiary.soulfromhell.com.diary.clean.tags.repository;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.e_2;

/**
 * Tag operations the use cases depend on. It declares the same methods, with the same signatures,
 * as TagDataSource.
 */
public interface TagRepository {

    e_2<List<Tag>> getAllTags();

    e_2<Integer> countEntryTags(List<Tag> tags, DiaryEntry entry);

    e_2<List<Tag>> getEntryTags(DiaryEntry entry);

    e_2<Tag> insertTag(Tag tag);

    e_2<Tag> attachTag(Tag tag, DiaryEntry entry);

    e_2<List<Tag>> getAllTagsSorted();

    e_2<Tag> deleteTag(Tag tag);

    e_2<Tag> detachTag(Tag tag, DiaryEntry entry);

    e_2<Tag> updateTag(Tag tag);
}
