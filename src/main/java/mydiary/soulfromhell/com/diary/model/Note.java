/*
 * Describes a note row through getters and provides what is needed to move notes between SQLite
 * and Java objects. NoteQueries holds a row factory and three Calendar-to-Long adapters, one for
 * each date column. It builds the select statements, creates a NoteRowMapper that turns cursor
 * rows into T, and creates NoteValues, which flattens a Note into ContentValues using the same
 * adapters. Dates are stored as encoded longs and booleans as 1 or 0, and nulls are kept as nulls
 * in both directions.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public interface Note {
  long getId();

  String getTitle();

  String getContent();

  Calendar getCreatedAt();

  Calendar getNoteDate();

  /**
   * The result may be null, which corresponds to a NULL isCompleted column.
   */
  Boolean getCompleted();

  Boolean getDeleted();

  Calendar getDeletionDate();

  final class NoteQueries<T extends Note> {
    public final Note.NoteFactory<T> factory;

    /**
     * Each of the three adapters is used for one date column, both when reading rows and when
     * filling NoteValues.
     */
    public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtConverter;

    public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> noteDateConverter;

    public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateConverter;

    public NoteQueries(Note.NoteFactory<T> creator,
                       com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter,
                       com.squareup.sqldelight.ColumnAdapter<Calendar, Long> noteDateAdapter,
                       com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.factory = creator;
      this.createdAtConverter = createdAtAdapter;
      this.noteDateConverter = noteDateAdapter;
      this.deletionDateConverter = deletionDateAdapter;
    }


    @Deprecated
    public Note.NoteValues toValues(Note note) {
      // Passes this object's three adapters, so the values are encoded the same way the row mapper
      // decodes them.
      return new Note.NoteValues(note, createdAtConverter, noteDateConverter, deletionDateConverter);
    }

    public com.squareup.sqldelight.SqlDelightStatement selectById(long _id) {
      List<Object> args = new ArrayList<>();
      // The id goes into the SQL text instead of a bind argument, so args stays empty.
      String _sql = "SELECT *\r\n"
          + "  FROM Notes\r\n"
          + " WHERE _id = "+_id;
      return new com.squareup.sqldelight.SqlDelightStatement(_sql, args.toArray(new String[args.size()]), Collections.singleton("Notes"));
    }

    public com.squareup.sqldelight.SqlDelightStatement selectAll() {
      // With no WHERE clause, every note is returned, including deleted and completed ones,
      // ordered by stored noteDate from highest to lowest.
      String _sql =
            "SELECT *\r\n"
          + "  FROM Notes\r\n"
          + "ORDER BY noteDate DESC";
      return new com.squareup.sqldelight.SqlDelightStatement(_sql, new String[]{}, Collections.singleton("Notes"));
    }

    public Note.NoteRowMapper<T> newMapper() {
      return new Note.NoteRowMapper<>(this);
    }
  }

  interface NoteFactory<T extends Note> {
    T create(long _id, String title, String content, Calendar createdAt, Calendar noteDate,
             Boolean isCompleted, Boolean isDeleted, Calendar deletionDate);
  }

  final class NoteRowMapper<T extends Note> implements com.squareup.sqldelight.RowMapper {
    private final NoteQueries<T> queries;

    public NoteRowMapper(NoteQueries<T> queries) {
      this.queries = queries;
    }

    @Override
    public Object map(Cursor cursor) {
      return readRow(cursor);
    }

    /**
     * Reads columns by position 0 to 7 in the factory's argument order. Only a stored 1 becomes
     * true for isCompleted and isDeleted, and a NULL column stays null.
     */
    public T readRow(Cursor cursor) {
      return queries.factory.create(
          cursor.getLong(0),
          cursor.isNull(1) ? null : cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.isNull(3) ? null :
              queries.createdAtConverter.decode(cursor.getLong(3)),
          cursor.isNull(4) ? null :
              queries.noteDateConverter.decode(cursor.getLong(4)),
          cursor.isNull(5) ? null : cursor.getInt(5) == 1,
          cursor.isNull(6) ? null : cursor.getInt(6) == 1,
          cursor.isNull(7) ? null :
              queries.deletionDateConverter.decode(cursor.getLong(7)));
    }

  }

  /**
   * Collects column values under their column names in a ContentValues. Each put method returns
   * this, so calls can be chained.
   */
  final class NoteValues {
    private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtConverter;

    private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> noteDateConverter;

    private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateConverter;

    protected final ContentValues values = new ContentValues();

    NoteValues(Note instance, com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter,
               com.squareup.sqldelight.ColumnAdapter<Calendar, Long> noteDateAdapter,
               com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.createdAtConverter = createdAtAdapter;
      this.noteDateConverter = noteDateAdapter;
      this.deletionDateConverter = deletionDateAdapter;

      // A null note leaves the values empty, so the caller can fill them with put calls instead.
      if (instance == null) {
        return;
      }

      // Copies every getter, including the id, so the ContentValues also carries the _id key.
      putId(instance.getId());
      putTitle(instance.getTitle());
      putContent(instance.getContent());
      putCreatedAt(instance.getCreatedAt());
      putNoteDate(instance.getNoteDate());
      putCompleted(instance.getCompleted());
      putDeleted(instance.getDeleted());
      putDeletionDate(instance.getDeletionDate());
    }

    /**
     * Get all values
     */
    public ContentValues getValues() {
      // Returns the same ContentValues object that the put methods write into, so later puts also
      // show up in a map already returned.
      return values;
    }

    public Note.NoteValues putId(long _id) {
      values.put("_id", _id);

      return this;
    }

    public Note.NoteValues putTitle(String title) {
      values.put("title", title);

      return this;
    }

    public Note.NoteValues putContent(String content) {
      values.put("content", content);

      return this;
    }

    public Note.NoteValues putCreatedAt(Calendar createdAt) {
      // A null date is stored with putNull, so the key is present with a NULL value rather than
      // missing; an update then writes NULL instead of leaving the column as it was.
      if (createdAt != null)  {
        values.put("createdAt", createdAtConverter.encode(createdAt));
      } else {
        values.putNull("createdAt");
      }

      return this;
    }

    public Note.NoteValues putNoteDate(Calendar noteDate) {
      if (noteDate != null)  {
        values.put("noteDate", noteDateConverter.encode(noteDate));
      } else {
        values.putNull("noteDate");
      }

      return this;
    }

    public Note.NoteValues putCompleted(Boolean isCompleted) {
      if (isCompleted == null) {
        values.putNull("isCompleted");
      } else {
        // true is stored as 1 and false as 0, which matches how NoteRowMapper reads the column
        // back.
        values.put("isCompleted", isCompleted ? 1 : 0);
      }

      return this;
    }

    public Note.NoteValues putDeleted(Boolean isDeleted) {
      if (isDeleted == null) {
        values.putNull("isDeleted");
      } else {
        values.put("isDeleted", isDeleted ? 1 : 0);
      }

      return this;
    }

    public Note.NoteValues putDeletionDate(Calendar deletionDate) {
      if (deletionDate != null)  {
        values.put("deletionDate", deletionDateConverter.encode(deletionDate));
      } else {
        values.putNull("deletionDate");
      }

      return this;
    }
  }
}
