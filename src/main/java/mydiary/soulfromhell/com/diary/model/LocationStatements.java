package mydiary.soulfromhell.com.diary.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public interface LocationStatements {
    /**
     * The SQL has seven placeholders: the six SET values in the listed order, then _id at index 7.
     */
    final class UpdateLocation extends com.d.b.c.c_2 {
        private final LocationQueries<? extends LocationStatements> queries;

        public UpdateLocation(SQLiteDatabase database,
                              LocationQueries<? extends LocationStatements> queries) {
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

    final class DeleteLocation extends com.d.b.c.a_2 {
        public DeleteLocation(SQLiteDatabase database) {
            super("Locations", database.compileStatement("DELETE FROM Locations\r\n"
                    + "      WHERE _id = ?"));
        }

        public void bindId(long _id) {
            b.bindLong(1, _id);
        }
    }

    /**
     * Inserts only name, address, coordinates and dateCreated. isDeleted and deletionDate are not
     * listed, so they take the column defaults, and _id is supplied by the database.
     */
    final class InsertLocation extends com.d.b.c.b_2 {
        private final LocationQueries<? extends LocationStatements> queries;

        public InsertLocation(SQLiteDatabase database,
                              LocationQueries<? extends LocationStatements> queries) {
            super("Locations", database.compileStatement("INSERT INTO Locations(name, address, latitude, longitude, dateCreated)\r\n"
                    + "VALUES (?, ?, ?, ?, ?)"));
            this.queries = queries;
        }

        public void bindValues(String name, String address, Double latitude, Double longitude,
                               Calendar dateCreated) {
            if (name == null) {
                b.bindNull(1);
            } else {
                b.bindString(1, name);
            }
            if (address == null) {
                b.bindNull(2);
            } else {
                b.bindString(2, address);
            }
            // Coordinates are bound as doubles. A null argument stores NULL rather than 0, so a
            // missing position stays distinguishable from 0,0.
            if (latitude == null) {
                b.bindNull(3);
            } else {
                b.bindDouble(3, latitude);
            }
            if (longitude == null) {
                b.bindNull(4);
            } else {
                b.bindDouble(4, longitude);
            }
            if (dateCreated == null) {
                b.bindNull(5);
            } else {
                // dateCreated is stored as the long from dateCreatedConverter, and
                // LocationRowMapper reads column 5 back through the same field.
                b.bindLong(5, queries.dateCreatedConverter.b(dateCreated));
            }
        }
    }

    final class LocationQueries<T extends LocationStatements> {
        public final LocationStatements.LocationFactory<T> factory;

        public final com.d.b.a_2<Calendar, Long> dateCreatedConverter;

        public final com.d.b.a_2<Calendar, Long> deletionDateConverter;

        public LocationQueries(LocationStatements.LocationFactory<T> creator,
                               com.d.b.a_2<Calendar, Long> dateCreatedAdapter,
                               com.d.b.a_2<Calendar, Long> deletionDateAdapter) {
            this.factory = creator;
            this.dateCreatedConverter = dateCreatedAdapter;
            this.deletionDateConverter = deletionDateAdapter;
        }

        public LocationStatements.LocationRowMapper<T> newMapper() {
            return new LocationStatements.LocationRowMapper<>(this);
        }
    }

    interface LocationFactory<T extends LocationStatements> {
        T create(long _id, String name, String address, Double latitude, Double longitude,
                 Calendar dateCreated, Boolean isDeleted, Calendar deletionDate);
    }

    final class LocationRowMapper<T extends LocationStatements> implements com.d.b.b_2 {
        private final LocationQueries<T> queries;

        public LocationRowMapper(LocationQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public Object a(Cursor cursor) {
            return readRow(cursor);
        }

        /**
         * Positions 0 to 7 must match the table's column order: _id, name, address, latitude,
         * longitude, dateCreated, isDeleted, deletionDate. The deleted flag is true only for a
         * stored 1.
         */
        public T readRow(Cursor cursor) {
            return queries.factory.create(
                    cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getDouble(3),
                    cursor.isNull(4) ? null : cursor.getDouble(4),
                    cursor.isNull(5) ? null :
                            queries.dateCreatedConverter.a(cursor.getLong(5)),
                    cursor.isNull(6) ? null : cursor.getInt(6) == 1,
                    cursor.isNull(7) ? null :
                            queries.deletionDateConverter.a(cursor.getLong(7)));
        }

    }
}
