/*
 * Reads and writes notes and their single colour tag in the app-wide BriteDatabase. getNote and
 * getTag run one-shot cursor queries. saveNote inserts or replaces the Notes row and copies a new
 * row id back into the note. saveTag then writes the tag and a NoteTags link using that id, so the
 * note must already be saved when it runs.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.List;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class NoteRepository {

    /**
     * The returned Observable runs the query again whenever the listed tables are written through
     * BriteDatabase, emitting a fresh list each time.
     */
    public static Observable<List<NoteEntry>> getAllNotes() {
        // get query
        SqlDelightStatement query = NoteEntry.FACTORY.selectAll();

        // get list
        return DiaryDatabase.getBriteDatabase().createQuery(query.tables, query.statement, query.args)
                .mapToList(NoteEntry.CURSOR_MAP);
    }

    public static NoteEntry getNote(long id) {
        Cursor cursor = null;
        try {
            // get query
            SqlDelightStatement query = NoteEntry.FACTORY.selectById(id);

            // get note
            cursor = DiaryDatabase.getBriteDatabase().query(query.statement, query.args);
            // Only the first row is mapped, and no match gives null; finally closes the cursor
            // even if mapping throws.
            if (cursor.moveToFirst()) return NoteEntry.MARSHAL.map(cursor);
            else return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static long saveNote(NoteEntry note) {
        long result = -1;
        // markSuccessful() is reached only after the note and its tag are both written. end() runs in finally
        // either way.
        BriteDatabase.Transaction transaction = DiaryDatabase.getBriteDatabase().newTransaction();
        try {
            // save note
            result = DiaryDatabase.getBriteDatabase().insert("Notes", note.toContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE);
            // Here an id of 0 also counts as unsaved, unlike DiaryEntryRepository, which checks
            // only for values below zero.
            if (result >= 0 && note.getId() <= 0)
                note.setId(result);

            // save tag if applicable
            if (note.getTag() != null) saveTag(note.getTag(), note);

            // all good
            transaction.markSuccessful();
        } finally {
            // Ending without markSuccessful rolls the transaction back, so an exception thrown in
            // saveTag also discards the note row.
            transaction.end();

        }

        // return
        return result;
    }

    /**
     * Same steps without a transaction; the note goes to the given database, while saveTag always
     * writes through DiaryDatabase.getBriteDatabase().
     */
    public static long saveNote(NoteEntry note, BriteDatabase database) {
        // save note
        long result = database.insert("Notes", note.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);

        // update note id after insert
        if (result >= 0 && note.getId() <= 0)
            note.setId(result);

        // save tag if applicable
        if (note.getTag() != null) saveTag(note.getTag(), note);

        // all good
        return result;
    }

    public static long saveTag(Tag tag, NoteEntry note) {
        long result = -1;
        // Only a tag with a colour is stored; a null or colourless tag writes nothing and the
        // method returns -1.
        if (tag != null && (tag == null || tag.getColor() != null)) {
            // save tag
            result = DiaryDatabase.getBriteDatabase().insert("Tags", tag.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);

            // save tag_note if necessary
            if (result >= 0) {
                // The link row needs the tag id, so it is taken from the insert result and also
                // stored on the tag.
                tag.setId(result);
                ContentValues values = new ContentValues();
                // note.getId() must already hold the saved row id, which is why saveNote sets it
                // before calling here.
                values.put("noteId", note.getId());
                values.put("tagId", tag.getId());
                DiaryDatabase.getBriteDatabase().insert("NoteTags", values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        // return
        return result;
    }

    public static Tag getTag(long noteId) {
        // The latest tag linked to the note (its colour), or null when it has none.
        Cursor cursor = DiaryDatabase.getBriteDatabase().query("SELECT t.* FROM Tags t JOIN NoteTags nt ON nt.tagId = t._id"
                + " WHERE nt.noteId = ? ORDER BY t._id DESC LIMIT 1", String.valueOf(noteId));
        try {
            // When several tags are linked, the ORDER BY picks the one with the highest _id;
            // finally closes the cursor even if mapping throws.
            return cursor.moveToFirst() ? Tag.MARSHAL.map(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
