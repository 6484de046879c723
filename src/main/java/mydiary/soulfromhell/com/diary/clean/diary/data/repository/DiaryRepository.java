/*
 * Declares the reactive diary store: two entry-list queries, a lookup by id, and save and delete,
 * each returned as an Observable.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

public interface DiaryRepository {
    Observable<List<DiaryEntry>> getEntries();
    Observable<List<DiaryEntry>> getAllEntries();
    Observable<DiaryEntry> getEntry(long id);

    Observable<DiaryEntry> saveEntry(DiaryEntry entry);
    Observable<DiaryEntry> deleteEntry(DiaryEntry entry);
}
