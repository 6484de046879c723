/*
 * Holds the SQL for the Locations table: an update, a delete and an insert compiled against a
 * SQLiteDatabase. LocationQueries carries the row factory and two Calendar-to-Long adapters.
 * InsertLocation uses the dateCreated adapter to bind its date, and LocationRowMapper uses both
 * adapters to decode the two date columns. The mapper reads eight columns by position and passes
 * them to the factory to build a T.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public interface LocationStatements {
    final class UpdateLocation extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        private final LocationQueries<? extends LocationStatements> queries;

        public UpdateLocation(SQLiteDatabase database,
                              LocationQueries<? extends LocationStatements> queries) {
            // Positions 1 to 6 receive the new column values and position 7 receives the _id in
            // the WHERE clause.
            super("Locations", database.compileStatement("UPDATE Locations\r\n"
                    + "   SET name = ?,\r\n"
                    + "       address = ?,\r\n"
                    + "       latitude = ?,\r\n"
                    + "       longitude = ?,\r\n"
                    + "       isDeleted = ?,\r\n"
                    + "       deletionDate = ?\r\n"
                    + " WHERE _id = ?"));
            this.queries = queries;
        }
    }

    final class DeleteLocation extends com.squareup.sqldelight.SqlDelightCompiledStatement.Delete {
        public DeleteLocation(SQLiteDatabase database) {
            // Removes the location row that has the given id.
            super("Locations", database.compileStatement("DELETE FROM Locations\r\n"
                    + "      WHERE _id = ?"));
        }

        public void bindId(long _id) {
            program.bindLong(1, _id);
        }
    }

    final class InsertLocation extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
        private final LocationQueries<? extends LocationStatements> queries;

        public InsertLocation(SQLiteDatabase database,
                              LocationQueries<? extends LocationStatements> queries) {
            // The column list leaves out _id, isDeleted and deletionDate, so this insert gives
            // them no value of its own.
            super("Locations", database.compileStatement("INSERT INTO Locations(name, address, latitude, longitude, dateCreated)\r\n"
                    + "VALUES (?, ?, ?, ?, ?)"));
            this.queries = queries;
        }

        /**
         * Each null argument is bound as SQL NULL; a present latitude or longitude is bound as a
         * double and a present date as an encoded long.
         */
        public void bindValues(String name, String address, Double latitude, Double longitude,
                               Calendar dateCreated) {
            if (name == null) {
                program.bindNull(1);
            } else {
                program.bindString(1, name);
            }
            if (address == null) {
                program.bindNull(2);
            } else {
                program.bindString(2, address);
            }
            if (latitude == null) {
                program.bindNull(3);
            } else {
                program.bindDouble(3, latitude);
            }
            if (longitude == null) {
                program.bindNull(4);
            } else {
                program.bindDouble(4, longitude);
            }
            if (dateCreated == null) {
                program.bindNull(5);
            } else {
                // dateCreatedConverter turns the Calendar into the long that is stored.
                program.bindLong(5, queries.dateCreatedConverter.encode(dateCreated));
            }
        }
    }

    final class LocationQueries<T extends LocationStatements> {
        public final LocationStatements.LocationFactory<T> factory;

        /**
         * Converts the dateCreated column between Calendar and long for the insert and the row
         * mapper.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateCreatedConverter;

        /**
         * Used only by the row mapper, to decode the deletionDate column.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateConverter;

        public LocationQueries(LocationStatements.LocationFactory<T> creator,
                               com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateCreatedAdapter,
                               com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter) {
            this.factory = creator;
            this.dateCreatedConverter = dateCreatedAdapter;
            this.deletionDateConverter = deletionDateAdapter;
        }

        /**
         * Each mapper reads its factory and adapters from this queries object.
         */
        public LocationStatements.LocationRowMapper<T> newMapper() {
            return new LocationStatements.LocationRowMapper<>(this);
        }
    }

    interface LocationFactory<T extends LocationStatements> {
        /**
         * The argument order follows the column order that LocationRowMapper reads from the
         * cursor.
         */
        T create(long _id, String name, String address, Double latitude, Double longitude,
                 Calendar dateCreated, Boolean isDeleted, Calendar deletionDate);
    }

    final class LocationRowMapper<T extends LocationStatements> implements com.squareup.sqldelight.RowMapper {
        private final LocationQueries<T> queries;

        public LocationRowMapper(LocationQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public Object map(Cursor cursor) {
            return readRow(cursor);
        }

        /**
         * Reads columns by position 0 to 7, so the cursor must list the columns in the factory's
         * argument order. A NULL column stays null in the result. For isDeleted, only a stored 1
         * gives true.
         */
        public T readRow(Cursor cursor) {
            return queries.factory.create(
                    cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getDouble(3),
                    cursor.isNull(4) ? null : cursor.getDouble(4),
                    cursor.isNull(5) ? null :
                            queries.dateCreatedConverter.decode(cursor.getLong(5)),
                    cursor.isNull(6) ? null : cursor.getInt(6) == 1,
                    cursor.isNull(7) ? null :
                            queries.deletionDateConverter.decode(cursor.getLong(7)));
        }

    }
}
