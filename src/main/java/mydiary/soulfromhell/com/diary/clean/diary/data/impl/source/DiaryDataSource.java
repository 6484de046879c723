/*
 * Declares diary-entry storage as Rx streams. Reads emit lists or one entry, and writes emit back
 * the entry they were given, so callers can chain on the saved or deleted entry.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.impl.source;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * Storage of diary entries. DiaryDbDataSource implements it against the local database.
 */
public interface DiaryDataSource {

    /**
     * Every entry, newest diary date first.
     */
    Observable<List<DiaryEntry>> getEntries();

    /**
     * The entries linked to at least one tag that is an active filter, newest diary date first.
     */
    Observable<List<DiaryEntry>> getAllEntries();

    Observable<DiaryEntry> getEntry(long id);

    /**
     * Inserts an entry without an id (id < 0) and sets the new id on it; updates any other.
     */
    Observable<DiaryEntry> saveEntry(DiaryEntry entry);

    /**
     * Removes the row with the entry's id and emits that same entry.
     */
    Observable<DiaryEntry> deleteEntry(DiaryEntry entry);
}
