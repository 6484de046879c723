/*
 * Writes a DiaryEntry into the DiaryEntries table, replacing any conflicting row, through either
 * the app-wide BriteDatabase or one passed in, and gives an unsaved entry its new row id.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

public class DiaryEntryRepository {

    public static long saveEntry(DiaryEntry entry) {
        return saveEntry(entry, DiaryDatabase.getBriteDatabase());
    }

    public static long saveEntry(DiaryEntry entry, BriteDatabase database) {
        long result = database.insert("DiaryEntries", entry.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
        // An id below zero marks an unsaved entry; insert returns -1 on failure, so a failed
        // insert leaves the id as it was.
        if (result >= 0 && entry.getId() < 0)
            entry.setId(result);

        return result;
    }

}
