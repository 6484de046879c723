/*
 * Holds the SQL for the ImageItems table and converts its rows to and from Java values.
 * ImageItemQueries is the shared piece: it carries the factory that builds row objects and two
 * Calendar-to-Long column adapters. The insert and update statements take an ImageItemQueries and
 * use those adapters to bind their date columns, so writes use the same encoding as reads when the
 * same object is passed in. The per-entry select and count skip rows flagged as deleted, and
 * ImageItemRowMapper rebuilds each cursor row as a T through the factory. ClearHeaderImages resets
 * the header flag on every image of one entry, and DeleteImageItem removes a row by id.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public interface ImageItemStatements {
    final class UpdateImageItem extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        /**
         * Used only for its two date adapters, which encode parameters 4 and 8.
         */
        private final ImageItemQueries<? extends ImageItemStatements> queries;

        public UpdateImageItem(SQLiteDatabase database,
                               ImageItemQueries<? extends ImageItemStatements> queries) {
            // Positions 1 to 9 receive the new column values and position 10 receives the _id in
            // the WHERE clause.
            super("ImageItems", database.compileStatement("UPDATE ImageItems\r\n"
                    + "   SET path = ?,\r\n"
                    + "       fileName = ?,\r\n"
                    + "       description = ?,\r\n"
                    + "       dateAdded = ?,\r\n"
                    + "       noteEntryId = ?,\r\n"
                    + "       diaryEntryId = ?,\r\n"
                    + "       isDeleted = ?,\r\n"
                    + "       deletionDate = ?,\r\n"
                    + "       isHeaderImage = ?\r\n"
                    + " WHERE _id = ?"));
            this.queries = queries;
        }

        /**
         * Every nullable argument is bound either as SQL NULL or as its value. All ten positions
         * are set on each call, so a binding from an earlier call never carries over.
         */
        public void bindValues(String path, String fileName, String description, Calendar dateAdded,
                               Long noteEntryId, Long diaryEntryId, Boolean isDeleted, Calendar deletionDate,
                               Boolean isHeaderImage, long _id) {
            if (path == null) {
                program.bindNull(1);
            } else {
                program.bindString(1, path);
            }
            if (fileName == null) {
                program.bindNull(2);
            } else {
                program.bindString(2, fileName);
            }
            if (description == null) {
                program.bindNull(3);
            } else {
                program.bindString(3, description);
            }
            if (dateAdded == null) {
                program.bindNull(4);
            } else {
                // The Calendar is turned into a long by the adapter held in queries; a null date
                // skips the adapter and stores NULL.
                program.bindLong(4, queries.dateAddedConverter.encode(dateAdded));
            }
            if (noteEntryId == null) {
                program.bindNull(5);
            } else {
                program.bindLong(5, noteEntryId);
            }
            if (diaryEntryId == null) {
                program.bindNull(6);
            } else {
                program.bindLong(6, diaryEntryId);
            }
            if (isDeleted == null) {
                program.bindNull(7);
            } else {
                // Booleans are stored as integers: true becomes 1 and false becomes 0.
                program.bindLong(7, isDeleted ? 1 : 0);
            }
            if (deletionDate == null) {
                program.bindNull(8);
            } else {
                program.bindLong(8, queries.deletionDateConverter.encode(deletionDate));
            }
            if (isHeaderImage == null) {
                program.bindNull(9);
            } else {
                program.bindLong(9, isHeaderImage ? 1 : 0);
            }
            // _id is a primitive, so it is the one parameter that is never bound as NULL.
            program.bindLong(10, _id);
        }
    }

    final class DeleteImageItem extends com.squareup.sqldelight.SqlDelightCompiledStatement.Delete {
        public DeleteImageItem(SQLiteDatabase database) {
            // Removes the row itself, whereas setting isDeleted to true through UpdateImageItem
            // only hides the row from selectByEntry and countByEntry.
            super("ImageItems", database.compileStatement("DELETE FROM ImageItems\r\n"
                    + "      WHERE _id = ?"));
        }

        public void bindId(long _id) {
            program.bindLong(1, _id);
        }
    }

    final class InsertImageItem extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
        private final ImageItemQueries<? extends ImageItemStatements> queries;

        public InsertImageItem(SQLiteDatabase database,
                               ImageItemQueries<? extends ImageItemStatements> queries) {
            // The column list leaves out _id, so the new row's id comes from the table rather than
            // from the caller.
            super("ImageItems", database.compileStatement("INSERT INTO ImageItems(path, fileName, description, dateAdded, noteEntryId, diaryEntryId, isDeleted, deletionDate, isHeaderImage)\r\n"
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"));
            this.queries = queries;
        }

        /**
         * Uses the same binding rules as UpdateImageItem.bindValues, covering nine positions with
         * no _id.
         */
        public void bindValues(String path, String fileName, String description, Calendar dateAdded,
                               Long noteEntryId, Long diaryEntryId, Boolean isDeleted, Calendar deletionDate,
                               Boolean isHeaderImage) {
            if (path == null) {
                program.bindNull(1);
            } else {
                program.bindString(1, path);
            }
            if (fileName == null) {
                program.bindNull(2);
            } else {
                program.bindString(2, fileName);
            }
            if (description == null) {
                program.bindNull(3);
            } else {
                program.bindString(3, description);
            }
            if (dateAdded == null) {
                program.bindNull(4);
            } else {
                program.bindLong(4, queries.dateAddedConverter.encode(dateAdded));
            }
            if (noteEntryId == null) {
                program.bindNull(5);
            } else {
                program.bindLong(5, noteEntryId);
            }
            if (diaryEntryId == null) {
                program.bindNull(6);
            } else {
                program.bindLong(6, diaryEntryId);
            }
            if (isDeleted == null) {
                program.bindNull(7);
            } else {
                program.bindLong(7, isDeleted ? 1 : 0);
            }
            if (deletionDate == null) {
                program.bindNull(8);
            } else {
                program.bindLong(8, queries.deletionDateConverter.encode(deletionDate));
            }
            if (isHeaderImage == null) {
                program.bindNull(9);
            } else {
                program.bindLong(9, isHeaderImage ? 1 : 0);
            }
        }
    }

    final class ClearHeaderImages extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        public ClearHeaderImages(SQLiteDatabase database) {
            // Sets isHeaderImage to 0 on every image row of the given entry, whatever its previous
            // value.
            super("ImageItems", database.compileStatement("UPDATE ImageItems\r\n"
                    + "   SET isHeaderImage = 0\r\n"
                    + " WHERE diaryEntryId = ?"));
        }

        public void bindEntryId(Long _id) {
            // A null id binds NULL, and "diaryEntryId = NULL" is never true in SQL, so the update
            // then changes no rows.
            if (_id == null) {
                program.bindNull(1);
            } else {
                program.bindLong(1, _id);
            }
        }
    }

    final class ImageItemQueries<T extends ImageItemStatements> {
        public final ImageItemStatements.ImageItemFactory<T> factory;

        /**
         * Converts the dateAdded column between Calendar and its stored long, both when binding
         * writes and when mapping rows.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateAddedConverter;

        /**
         * Does the same conversion as dateAddedConverter, for the deletionDate column.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateConverter;

        public ImageItemQueries(ImageItemStatements.ImageItemFactory<T> creator,
                                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateAddedAdapter,
                                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter) {
            this.factory = creator;
            this.dateAddedConverter = dateAddedAdapter;
            this.deletionDateConverter = deletionDateAdapter;
        }

        /**
         * The id goes into the SQL text instead of a bind argument, so args stays empty.
         */
        public com.squareup.sqldelight.SqlDelightStatement selectByEntry(Long diaryEntryId) {
            List<Object> args = new ArrayList<>();
            StringBuilder _sql = new StringBuilder();
            _sql.append("SELECT *\r\n"
                    + "  FROM ImageItems\r\n"
                    + " WHERE diaryEntryId = ");
            if (diaryEntryId == null) {
                // A null id writes the literal null, and "diaryEntryId = null" matches nothing, so
                // the query returns no rows.
                _sql.append("null");
            } else {
                _sql.append(diaryEntryId);
            }
            // Only rows with isDeleted equal to 1 are excluded. For example, rows with isDeleted 0
            // or NULL are kept and a row with 1 is dropped.
            _sql.append("\r\n"
                    + "   AND (isDeleted IS NULL\r\n"
                    + "    OR isDeleted <> 1)\r\n"
                    + "ORDER BY _id ASC");
            // Results come in ascending _id order.
            return new com.squareup.sqldelight.SqlDelightStatement(_sql.toString(), args.toArray(new String[args.size()]), Collections.singleton("ImageItems"));
        }

        public com.squareup.sqldelight.SqlDelightStatement countByEntry(Long diaryEntryId) {
            List<Object> args = new ArrayList<>();
            StringBuilder _sql = new StringBuilder();
            // Applies the same entry and deletion filter as selectByEntry, so the count equals the
            // number of rows that query returns.
            _sql.append("SELECT count(*)\r\n"
                    + "  FROM ImageItems\r\n"
                    + " WHERE diaryEntryId = ");
            if (diaryEntryId == null) {
                _sql.append("null");
            } else {
                _sql.append(diaryEntryId);
            }
            _sql.append("\r\n"
                    + "   AND (isDeleted IS NULL\r\n"
                    + "    OR isDeleted <> 1)");
            return new com.squareup.sqldelight.SqlDelightStatement(_sql.toString(), args.toArray(new String[args.size()]), Collections.singleton("ImageItems"));
        }

        /**
         * Each mapper reads its factory and date adapters from this queries object.
         */
        public ImageItemStatements.ImageItemRowMapper<T> newMapper() {
            return new ImageItemStatements.ImageItemRowMapper<>(this);
        }
    }

    interface ImageItemFactory<T extends ImageItemStatements> {
        /**
         * The argument order follows the column order that ImageItemRowMapper reads from the
         * cursor.
         */
        T create(long _id, String path, String fileName, String description, Calendar dateAdded,
                 Long noteEntryId, Long diaryEntryId, Boolean isDeleted, Calendar deletionDate,
                 Boolean isHeaderImage);
    }

    final class ImageItemRowMapper<T extends ImageItemStatements> implements com.squareup.sqldelight.RowMapper {
        private final ImageItemQueries<T> queries;

        public ImageItemRowMapper(ImageItemQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public Object map(Cursor cursor) {
            return readRow(cursor);
        }

        /**
         * Reads columns by position 0 to 9, so the cursor must list the columns in the factory's
         * argument order, as the SELECT * queries above do for this table. A NULL column stays
         * null in the result. Only a stored 1 becomes true: for example, 0 or 2 both give false.
         */
        public T readRow(Cursor cursor) {
            return queries.factory.create(
                    cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getString(3),
                    cursor.isNull(4) ? null :
                            queries.dateAddedConverter.decode(cursor.getLong(4)),
                    cursor.isNull(5) ? null : cursor.getLong(5),
                    cursor.isNull(6) ? null : cursor.getLong(6),
                    cursor.isNull(7) ? null : cursor.getInt(7) == 1,
                    cursor.isNull(8) ? null :
                            queries.deletionDateConverter.decode(cursor.getLong(8)),
                    cursor.isNull(9) ? null : cursor.getInt(9) == 1);
        }

    }
}
