/*
 * Implements TagRepository by passing each call straight to one TagDataSource and returning its
 * Observable unchanged. The repository adds no caching, merging or threading, so the source
 * decides on which thread each Observable emits, what errors it raises and when its work starts.
 * Callers get the same streams they would get from the source itself, which keeps them independent
 * of where tags are stored.
 */
package mydiary.soulfromhell.com.diary.clean.tags.repository;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class TagRepositoryImpl implements TagRepository {

    /**
     * The only backing source; every method here delegates to it.
     */
    private final TagDataSource localSource;

    public TagRepositoryImpl(TagDataSource localSource) {
        this.localSource = localSource;
    }

    @Override
    public Observable<List<Tag>> getAllTags() {
        return localSource.getAllTags();
    }

    @Override
    public Observable<List<Tag>> getEntryTags(DiaryEntry diaryEntry) {
        return localSource.getEntryTags(diaryEntry);
    }

    @Override
    public Observable<List<Tag>> getAllTagsSorted() {
        return localSource.getAllTagsSorted();
    }

    @Override
    public Observable<Tag> insertTag(Tag tag) {
        return localSource.insertTag(tag);
    }

    @Override
    public Observable<Tag> attachTag(Tag tag, DiaryEntry entry) {
        return localSource.attachTag(tag, entry);
    }

    @Override
    public Observable<Tag> detachTag(Tag tag, DiaryEntry entry) {
        return localSource.detachTag(tag, entry);
    }

    @Override
    public Observable<Integer> countEntryTags(List<Tag> tags, DiaryEntry entry) {
        // The count and its meaning come entirely from the source; no filtering is applied here.
        return localSource.countEntryTags(tags, entry);
    }

    @Override
    public Observable<Tag> deleteTag(Tag tag) {
        return localSource.deleteTag(tag);
    }

    @Override
    public Observable<Tag> updateTag(Tag tag) {
        return localSource.updateTag(tag);
    }
}
