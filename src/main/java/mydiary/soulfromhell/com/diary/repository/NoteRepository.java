package mydiary.soulfromhell.com.diary.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d.a.a_2;
import com.d.b.d;

import java.util.List;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class NoteRepository {

    public static Observable<List<NoteEntry>> getAllNotes() {
        // get query
        d query = NoteEntry.FACTORY.selectAllNotes();

        // get list
        return DiaryDatabase.getBriteDatabase().a(query.c, query.a, query.b)
                .b(NoteEntry.CURSOR_MAP);
    }

    public static NoteEntry getNote(long id) {
        Cursor cursor = null;
        try {
            // get query
            d query = NoteEntry.FACTORY.selectNote(id);

            // get note
            cursor = DiaryDatabase.getBriteDatabase().a(query.a, query.b);
            // Only the first row is mapped. Returns null when the query returns no rows.
            if (cursor.moveToFirst()) return NoteEntry.MARSHAL.map(cursor);
            else return null;
        } finally {
            // The cursor is closed on every path, including when mapping throws.
            if (cursor != null) cursor.close();
        }
    }

    public static long saveNote(NoteEntry note) {
        long result = -1;
        // a() is reached only after the note and its tag are both written. b() runs in finally
        // either way.
        a_2.c transaction = DiaryDatabase.getBriteDatabase().c();
        try {
            // save note
            result = DiaryDatabase.getBriteDatabase().a("Notes", note.toContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE);
            // This must run before saveTag, since the NoteTags row takes note.getId(). Here an id
            // of 0 also counts as unset.
            if (result >= 0 && note.getId() <= 0)
                note.setId(result);

            // save tag if applicable
            if (note.getTag() != null) saveTag(note.getTag(), note);

            // all good
            transaction.a();
        } finally {
            transaction.b();

        }

        // return
        return result;
    }

    /**
     * Same steps as saveNote(NoteEntry) but without the surrounding transaction. The tag still
     * goes through saveTag.
     */
    public static long saveNote(NoteEntry note, a_2 database) {
        // save note
        long result = database.a("Notes", note.toContentValues(),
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
        // A tag with no color is skipped, and -1 is returned.
        if (tag != null && (tag == null || tag.getColor() != null)) {
            // save tag
            result = DiaryDatabase.getBriteDatabase().a("Tags", tag.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);

            // save tag_note if necessary
            if (result >= 0) {
                // The tag always takes the returned value as its id, even if it already had one.
                tag.setId(result);
                ContentValues values = new ContentValues();
                values.put("noteId", note.getId());
                values.put("tagId", tag.getId());
                DiaryDatabase.getBriteDatabase().a("NoteTags", values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        // return
        return result;
    }

    public static Tag getTag(long noteId) {
        return null;
    }
}
