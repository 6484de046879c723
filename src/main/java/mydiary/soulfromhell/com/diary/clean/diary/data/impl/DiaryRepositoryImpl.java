/*
 * Adapts a DiaryDataSource to DiaryRepository without changing anything, so threading, caching and
 * emissions are whatever the data source provides. DeleteDiaryEntryUseCase's last stage emits what
 * deleteEntry returns here.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.impl;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * Repository backed only by the given data source; each method passes its arguments straight
 * through.
 */
public class DiaryRepositoryImpl implements DiaryRepository {

    /**
     * The only collaborator; it is set once in the constructor and never checked for null.
     */
    private final DiaryDataSource dataSource;

    public DiaryRepositoryImpl(DiaryDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<List<DiaryEntry>> getEntries() {
        return dataSource.getEntries();
    }

    @Override
    public Observable<List<DiaryEntry>> getAllEntries() {
        return dataSource.getAllEntries();
    }

    @Override
    public Observable<DiaryEntry> getEntry(long id) {
        return dataSource.getEntry(id);
    }

    @Override
    public Observable<DiaryEntry> saveEntry(DiaryEntry entry) {
        return dataSource.saveEntry(entry);
    }

    @Override
    public Observable<DiaryEntry> deleteEntry(DiaryEntry entry) {
        return dataSource.deleteEntry(entry);
    }
}
