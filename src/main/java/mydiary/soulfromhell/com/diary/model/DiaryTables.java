/*
 * Describes one diary entry row of the DiaryEntries table and holds what is needed to read and
 * write it through SQLite. Schema bundles a row factory with four Calendar-to-Long column
 * adapters. ContentValuesBuilder, the insert, update and delete statements and both row mappers
 * read those adapters from it, so writes and reads encode dates the same way. Reads run the SQL
 * built in Schema, and the resulting cursor goes to DiaryEntryMapper or TitledMapper, which
 * rebuild the entry and its joined weather and location rows by fixed column index. Writes bind
 * values into precompiled statements by parameter position.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Read side of one diary entry. The getters follow the column order that both mappers read: id at
 * cursor index 0 through titleImageId at 13.
 */
public interface DiaryTables {
    /**
     * Primary key stored as _id. It is a primitive long with no null state, while the foreign-key
     * getters below are boxed and return null when no row is linked.
     */
    long getId();

    String getTitle();

    String getContent();

    /**
     * Held as a Calendar in memory and as a Long in the table, converted through
     * Schema.createdAtAdapter.
     */
    Calendar getCreatedAt();

    Calendar getModifiedAt();

    Calendar getDiaryDate();

    String getMood();

    /**
     * Tri-state flag: null stands for a NULL column, and every write path in this interface
     * otherwise stores 1 or 0.
     */
    Boolean getIsFavourite();

    Boolean getIsDeleted();

    Calendar getDeletionDate();

    Long getWeatherInfoId();

    Long getCreatedAtLocationId();

    Long getAttachedLocationId();

    /**
     * Id of the title image. InsertStatement and UpdateStatement have no parameter for it, so
     * among the writers here only ContentValuesBuilder carries it.
     */
    Long getTitleImageId();

    /**
     * Diary entry with preview data
     */
    interface TitledDetails<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements> {

    }

    /**
     * Diary entry with details
     */
    interface Details<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements> {

    }

    /**
     * Turns one decoded DiaryEntries row into the caller's entry type. Both mappers call it with
     * cursor columns 0 to 13 in declaration order and pass null for NULL columns.
     */
    interface EntryCreator<T extends DiaryTables> {

        T create(
                long id,
                String title,
                String content,
                Calendar createdAt,
                Calendar modifiedAt,
                Calendar diaryDate,
                String mood,
                Boolean isFavourite,
                Boolean isDeleted,
                Calendar deletionDate,
                Long weatherInfoId,
                Long createdAtLocationId,
                Long attachedLocationId,
                Long titleImageId
        );
    }

    /**
     * Builds a preview item. The attached location comes before the created-at location, matching
     * the al.* then cl.* order in the SELECT. titleImageUri is the joined ImageItems path, or null
     * when no header image matched.
     */
    interface TitledCreator<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements, T extends TitledDetails<T1, T2, T3>> {

        T create(
                T1 diaryTables,
                T2 weatherInfo,
                T3 attachedLocation,
                T3 createdAtLocation,
                String titleImageUri
        );
    }

    /**
     * Same as TitledCreator but without the image path. DiaryEntryMapper feeds it.
     */
    interface DetailsCreator<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements, T extends Details<T1, T2, T3>> {

        T create(
                T1 diaryTables,
                T2 weatherInfo,
                T3 attachedLocation,
                T3 createdAtLocation
        );
    }

    /**
     * Shared settings for one entry type. The creator and adapters are public and final, so
     * statements and mappers read them directly. Passing the same Schema to writers and mappers
     * keeps encoding and decoding symmetric.
     */
    final class Schema<T extends DiaryTables> {
        public final EntryCreator<T> creator;
        /**
         * Converts createdAt between Calendar and the INTEGER column. Every caller in this
         * interface checks for null first and writes or reads NULL itself, so the adapter only
         * receives real values.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> modifiedAtAdapter;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> diaryDateAdapter;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter;

        public Schema(
                EntryCreator<T> creator,
                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter,
                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> modifiedAtAdapter,
                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> diaryDateAdapter,
                com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter
        ) {
            this.creator = creator;
            this.createdAtAdapter = createdAtAdapter;
            this.modifiedAtAdapter = modifiedAtAdapter;
            this.diaryDateAdapter = diaryDateAdapter;
            this.deletionDateAdapter = deletionDateAdapter;
        }

        /**
         * Wraps the entry's fields in a ContentValuesBuilder that uses this schema's adapters. The
         * builder reads and encodes the fields at construction, so later changes to a Calendar on
         * the entry do not reach the values.
         */
        @Deprecated
        public ContentValuesBuilder marshal(DiaryTables diaryTables) {
            return new ContentValuesBuilder(
                    diaryTables,
                    createdAtAdapter,
                    modifiedAtAdapter,
                    diaryDateAdapter,
                    deletionDateAdapter
            );
        }

        /**
         * Loads a single entry with its weather and both locations. LEFT JOIN keeps the entry even
         * when a foreign key is NULL or matches nothing; the joined columns then come back NULL,
         * and DiaryEntryMapper passes null for that part.
         */
        public com.squareup.sqldelight.SqlDelightStatement selectById(long entryId) {
            List<String> _args = new ArrayList<String>();
            StringBuilder _sql = new StringBuilder();

            // The long id is appended as text, so no bind arguments are needed and _args stays
            // empty. Locations is joined twice, as al and cl, and the column order de, wi, al, cl
            // is what DiaryEntryMapper indexes into.
            _sql.append("SELECT de.*, wi.*, al.*, cl.*\r\n  FROM DiaryEntries de\r\nLEFT JOIN WeatherInfo wi ON de.weatherInfoId = wi._id\r\nLEFT JOIN Locations al ON de.attachedLocationId = al._id\r\nLEFT JOIN Locations cl ON de.createdAtLocationId = cl._id\r\n WHERE de._id = ").append(entryId);
            // The third argument names the tables the query reads. Locations appears once even
            // though it is joined twice, because the LinkedHashSet keeps one copy of each name in
            // insertion order.
            return new com.squareup.sqldelight.SqlDelightStatement(_sql.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("DiaryEntries", "WeatherInfo", "Locations"))));
        }

        public com.squareup.sqldelight.SqlDelightStatement selectAll() {
            List<String> _args = new ArrayList<String>();
            StringBuilder _sql = new StringBuilder();

            // Lists every entry with the newest diaryDate first. SQLite sorts NULL below any
            // value, so entries without a diaryDate come last. The ImageItems join only matches
            // header images whose isDeleted is NULL or not 1. Its path is added after cl.* as
            // column 42 for TitledMapper. An entry that matches two such images appears in two
            // rows.
            _sql.append("SELECT de.*, wi.*, al.*, cl.*, ii.path as titleImageUri\r\n  FROM DiaryEntries de\r\nLEFT JOIN ImageItems ii ON de._id = ii.diaryEntryId AND ii.isHeaderImage = 1 AND (ii.isDeleted IS NULL OR ii.isDeleted <> 1)\r\nLEFT JOIN WeatherInfo wi ON de.weatherInfoId = wi._id\r\nLEFT JOIN Locations al ON de.attachedLocationId = al._id\r\nLEFT JOIN Locations cl ON de.createdAtLocationId = cl._id\r\nORDER BY diaryDate DESC");
            // ImageItems is listed with the others because the header-image join reads it.
            return new com.squareup.sqldelight.SqlDelightStatement(_sql.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("DiaryEntries", "ImageItems", "WeatherInfo", "Locations"))));
        }

        public com.squareup.sqldelight.SqlDelightStatement selectActiveByTagFilter() {
            List<String> _args = new ArrayList<String>();
            StringBuilder _sql = new StringBuilder();

            // Lists entries that carry at least one tag with isActiveFilter = 1. Tags and
            // DiaryTags are joined through the WHERE clause, so an entry with two active tags
            // first yields two identical rows, and DISTINCT folds them into one. Rows stay
            // separate only if their image paths differ. Only de.* and titleImageUri are selected,
            // so the entry fills columns 0 to 13 and the path is column 14.
            _sql.append("SELECT DISTINCT de.*, ii.path as titleImageUri\r\n  FROM Tags t,\r\n       DiaryTags dt,\r\n       DiaryEntries de\r\nLEFT JOIN ImageItems ii ON de._id = ii.diaryEntryId AND ii.isHeaderImage = 1 AND (ii.isDeleted IS NULL OR ii.isDeleted <> 1)\r\n WHERE t.isActiveFilter = 1\r\n   AND dt.tagId = t._id\r\n   AND de._id = dt.diaryEntryId\r\nORDER BY diaryDate DESC");
            return new com.squareup.sqldelight.SqlDelightStatement(_sql.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("Tags", "DiaryTags", "DiaryEntries", "ImageItems"))));
        }

        /**
         * Binds this schema into a DiaryEntryMapper, so entry dates are decoded with the same
         * adapters that writes encode with.
         */
        public <T2 extends WeatherInfoModel, T3 extends LocationStatements, R extends Details<T, T2, T3>> DiaryEntryMapper<T, T2, T3, R> diaryEntryMapper(DetailsCreator<T, T2, T3, R> creator, WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoMapper, LocationStatements.LocationQueries<T3> locationMapper) {
            return new DiaryEntryMapper<>(creator, this, weatherInfoMapper, locationMapper);
        }

        /**
         * Binds this schema into a TitledMapper, for rows that carry the extra titleImageUri
         * column, as selectAll produces.
         */
        public <T2 extends WeatherInfoModel, T3 extends LocationStatements, R extends TitledDetails<T, T2, T3>> TitledMapper<T, T2, T3, R> titledMapper(TitledCreator<T, T2, T3, R> creator, WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoMapper, LocationStatements.LocationQueries<T3> locationMapper) {
            return new TitledMapper<>(creator, this, weatherInfoMapper, locationMapper);
        }
    }

    // Builds the ContentValues of a diary entry row
    final class ContentValuesBuilder {
        /**
         * Keyed by column name. Putting a key twice keeps only the last value, so calling a setter
         * after construction overrides the field copied from the entry.
         */
        protected final ContentValues values;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> modifiedAtAdapter;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> diaryDateAdapter;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter;

        /**
         * Package-private, so code outside this package obtains builders through Schema.marshal.
         */
        ContentValuesBuilder(DiaryTables diaryTables,
                             com.squareup.sqldelight.ColumnAdapter<Calendar, Long> createdAtAdapter,
                             com.squareup.sqldelight.ColumnAdapter<Calendar, Long> modifiedAtAdapter,
                             com.squareup.sqldelight.ColumnAdapter<Calendar, Long> diaryDateAdapter,
                             com.squareup.sqldelight.ColumnAdapter<Calendar, Long> deletionDateAdapter
        ) {
            this.values = new ContentValues();
            this.createdAtAdapter = createdAtAdapter;
            this.modifiedAtAdapter = modifiedAtAdapter;
            this.diaryDateAdapter = diaryDateAdapter;
            this.deletionDateAdapter = deletionDateAdapter;

            // A null entry gives an empty builder. Keys that are never put are absent from the
            // values, unlike putNull, which stores an explicit NULL.
            if (diaryTables != null) {
                // Copies all fourteen columns, _id included. Each setter handles its own null
                // case.
                this.setId(diaryTables.getId());
                this.setTitle(diaryTables.getTitle());
                this.setContent(diaryTables.getContent());
                this.setCreatedAt(diaryTables.getCreatedAt());
                this.setModifiedAt(diaryTables.getModifiedAt());
                this.setDiaryDate(diaryTables.getDiaryDate());
                this.setMood(diaryTables.getMood());
                this.setIsFavourite(diaryTables.getIsFavourite());
                this.setIsDeleted(diaryTables.getIsDeleted());
                this.setDeletionDate(diaryTables.getDeletionDate());
                this.setWeatherInfoId(diaryTables.getWeatherInfoId());
                this.setCreatedAtLocationId(diaryTables.getCreatedAtLocationId());
                this.setAttachedLocationId(diaryTables.getAttachedLocationId());
                this.setTitleImageId(diaryTables.getTitleImageId());
            }
        }

        /**
         * Returns the live map, not a copy, so later setter calls on this builder still change it.
         */
        public ContentValues getValues() {
            return values;
        }

        /**
         * Always put, because id is primitive. An entry whose id is 0 writes 0 here, not NULL.
         */
        public ContentValuesBuilder setId(long id) {
            values.put("_id", id);
            return this;
        }

        /**
         * A null title is stored as a NULL value in the map.
         */
        public ContentValuesBuilder setTitle(String title) {
            values.put("title", title);
            return this;
        }

        public ContentValuesBuilder setContent(String content) {
            values.put("content", content);
            return this;
        }

        /**
         * Null becomes an explicit NULL instead of going to the adapter, so adapters only ever see
         * real Calendars.
         */
        public ContentValuesBuilder setCreatedAt(Calendar createdAt) {
            if (createdAt != null) {
                values.put("createdAt", createdAtAdapter.encode(createdAt));
            } else {
                values.putNull("createdAt");
            }
            return this;
        }

        /**
         * Same null handling as setCreatedAt, but with its own adapter, so each date column can
         * use its own encoding.
         */
        public ContentValuesBuilder setModifiedAt(Calendar modifiedAt) {
            if (modifiedAt != null) {
                values.put("modifiedAt", modifiedAtAdapter.encode(modifiedAt));
            } else {
                values.putNull("modifiedAt");
            }
            return this;
        }

        public ContentValuesBuilder setDiaryDate(Calendar diaryDate) {
            if (diaryDate != null) {
                values.put("diaryDate", diaryDateAdapter.encode(diaryDate));
            } else {
                values.putNull("diaryDate");
            }
            return this;
        }

        public ContentValuesBuilder setMood(String mood) {
            values.put("mood", mood);
            return this;
        }

        /**
         * Booleans become integers: true is 1, false is 0, and null is an explicit NULL. The
         * mappers read back only 1 as true.
         */
        public ContentValuesBuilder setIsFavourite(Boolean isFavourite) {
            if (isFavourite == null) {
                values.putNull("isFavourite");
            } else {
                values.put("isFavourite", isFavourite ? 1 : 0);
            }
            return this;
        }

        public ContentValuesBuilder setIsDeleted(Boolean isDeleted) {
            if (isDeleted == null) {
                values.putNull("isDeleted");
            } else {
                values.put("isDeleted", isDeleted ? 1 : 0);
            }
            return this;
        }

        public ContentValuesBuilder setDeletionDate(Calendar deletionDate) {
            if (deletionDate != null) {
                values.put("deletionDate", deletionDateAdapter.encode(deletionDate));
            } else {
                values.putNull("deletionDate");
            }
            return this;
        }

        /**
         * The boxed id goes straight into ContentValues, so a null Long is stored as a NULL value
         * without a separate branch.
         */
        public ContentValuesBuilder setWeatherInfoId(Long weatherInfoId) {
            values.put("weatherInfoId", weatherInfoId);
            return this;
        }

        public ContentValuesBuilder setCreatedAtLocationId(Long createdAtLocationId) {
            values.put("createdAtLocationId", createdAtLocationId);
            return this;
        }

        public ContentValuesBuilder setAttachedLocationId(Long attachedLocationId) {
            values.put("attachedLocationId", attachedLocationId);
            return this;
        }

        public ContentValuesBuilder setTitleImageId(Long titleImageId) {
            values.put("titleImageId", titleImageId);
            return this;
        }
    }

    /**
     * Precompiled insert with twelve placeholders. _id and titleImageId are not in the column
     * list.
     */
    final class InsertStatement extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
        private final Schema<? extends DiaryTables> schema;

        /**
         * The SQL is compiled once against db here and reused by binding fresh values for each
         * row.
         */
        public InsertStatement(SQLiteDatabase db, Schema<? extends DiaryTables> schema) {
            super("DiaryEntries",
                    db.compileStatement("INSERT INTO DiaryEntries (title, content, createdAt, modifiedAt, diaryDate, mood, isFavourite, isDeleted, deletionDate, weatherInfoId, createdAtLocationId, attachedLocationId)\r\n"
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));
            this.schema = schema;
        }

        public void bindValues(
                String title,
                String content,
                Calendar createdAt,
                Calendar modifiedAt,
                Calendar diaryDate,
                String mood,
                Boolean isFavourite,
                Boolean isDeleted,
                Calendar deletionDate,
                Long weatherInfoId,
                Long createdAtLocationId,
                Long attachedLocationId
        ) {
            // Every parameter is bound on each call, NULL included, because a compiled statement
            // keeps earlier bindings. Skipping bindNull would reuse the previous row's value.
            if (title == null) {
                this.program.bindNull(1);
            } else {
                this.program.bindString(1, title);
            }
            if (content == null) {
                this.program.bindNull(2);
            } else {
                this.program.bindString(2, content);
            }
            if (createdAt == null) {
                this.program.bindNull(3);
            } else {
                // Dates go through the schema's adapters, the same ones the mappers decode with.
                this.program.bindLong(3, schema.createdAtAdapter.encode(createdAt));
            }
            if (modifiedAt == null) {
                this.program.bindNull(4);
            } else {
                this.program.bindLong(4, schema.modifiedAtAdapter.encode(modifiedAt));
            }
            if (diaryDate == null) {
                this.program.bindNull(5);
            } else {
                this.program.bindLong(5, schema.diaryDateAdapter.encode(diaryDate));
            }
            if (mood == null) {
                this.program.bindNull(6);
            } else {
                this.program.bindString(6, mood);
            }
            if (isFavourite == null) {
                this.program.bindNull(7);
            } else {
                // Stored as 1L or 0L, the same encoding ContentValuesBuilder uses.
                this.program.bindLong(7, isFavourite ? 1L : 0L);
            }
            if (isDeleted == null) {
                this.program.bindNull(8);
            } else {
                this.program.bindLong(8, isDeleted ? 1L : 0L);
            }
            if (deletionDate == null) {
                this.program.bindNull(9);
            } else {
                this.program.bindLong(9, schema.deletionDateAdapter.encode(deletionDate));
            }
            if (weatherInfoId == null) {
                this.program.bindNull(10);
            } else {
                this.program.bindLong(10, weatherInfoId);
            }
            if (createdAtLocationId == null) {
                this.program.bindNull(11);
            } else {
                this.program.bindLong(11, createdAtLocationId);
            }
            if (attachedLocationId == null) {
                this.program.bindNull(12);
            } else {
                this.program.bindLong(12, attachedLocationId);
            }
        }
    }

    /**
     * Overwrites all twelve writable columns of one row at once. A caller changing one field must
     * pass the current values of the others, or they are replaced, with null becoming NULL.
     */
    final class UpdateStatement extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        private final Schema<? extends DiaryTables> schema;

        public UpdateStatement(SQLiteDatabase db, Schema<? extends DiaryTables> schema) {
            super("DiaryEntries",
                    db.compileStatement("UPDATE DiaryEntries\r\n"
                            + "   SET title = ?,\r\n"
                            + "       content = ?,\r\n"
                            + "       createdAt = ?,\r\n"
                            + "       modifiedAt = ?,\r\n"
                            + "       diaryDate = ?,\r\n"
                            + "       mood = ?,\r\n"
                            + "       isFavourite = ?,\r\n"
                            + "       isDeleted = ?,\r\n"
                            + "       deletionDate = ?,\r\n"
                            + "       weatherInfoId = ?,\r\n"
                            + "       createdAtLocationId = ?,\r\n"
                            + "       attachedLocationId = ?\r\n"
                            + " WHERE _id = ?"));
            this.schema = schema;
        }

        /**
         * Parameters 1 to 12 follow the same order and null handling as
         * InsertStatement.bindValues, and id fills the WHERE placeholder 13.
         */
        public void bindValues(
                String title,
                String content,
                Calendar createdAt,
                Calendar modifiedAt,
                Calendar diaryDate,
                String mood,
                Boolean isFavourite,
                Boolean isDeleted,
                Calendar deletionDate,
                Long weatherInfoId,
                Long createdAtLocationId,
                Long attachedLocationId,
                long id
        ) {
            if (title == null) {
                this.program.bindNull(1);
            } else {
                this.program.bindString(1, title);
            }
            if (content == null) {
                this.program.bindNull(2);
            } else {
                this.program.bindString(2, content);
            }
            if (createdAt == null) {
                this.program.bindNull(3);
            } else {
                this.program.bindLong(3, schema.createdAtAdapter.encode(createdAt));
            }
            if (modifiedAt == null) {
                this.program.bindNull(4);
            } else {
                this.program.bindLong(4, schema.modifiedAtAdapter.encode(modifiedAt));
            }
            if (diaryDate == null) {
                this.program.bindNull(5);
            } else {
                this.program.bindLong(5, schema.diaryDateAdapter.encode(diaryDate));
            }
            if (mood == null) {
                this.program.bindNull(6);
            } else {
                this.program.bindString(6, mood);
            }
            if (isFavourite == null) {
                this.program.bindNull(7);
            } else {
                this.program.bindLong(7, isFavourite ? 1L : 0L);
            }
            if (isDeleted == null) {
                this.program.bindNull(8);
            } else {
                this.program.bindLong(8, isDeleted ? 1L : 0L);
            }
            if (deletionDate == null) {
                this.program.bindNull(9);
            } else {
                this.program.bindLong(9, schema.deletionDateAdapter.encode(deletionDate));
            }
            if (weatherInfoId == null) {
                this.program.bindNull(10);
            } else {
                this.program.bindLong(10, weatherInfoId);
            }
            if (createdAtLocationId == null) {
                this.program.bindNull(11);
            } else {
                this.program.bindLong(11, createdAtLocationId);
            }
            if (attachedLocationId == null) {
                this.program.bindNull(12);
            } else {
                this.program.bindLong(12, attachedLocationId);
            }
            // The id is primitive and never null. An id with no matching row updates nothing and
            // raises no SQL error.
            this.program.bindLong(13, id);
        }
    }

    /**
     * Deletes by primary key alone. An id with no matching row deletes nothing.
     */
    final class DeleteStatement extends com.squareup.sqldelight.SqlDelightCompiledStatement.Delete {
        public DeleteStatement(SQLiteDatabase db) {
            super("DiaryEntries",
                    db.compileStatement("DELETE FROM DiaryEntries\r\n      WHERE _id = ?"));
        }

        /**
         * Binds the single WHERE placeholder. The binding persists until it is rebound.
         */
        public void bindId(long id) {
            this.program.bindLong(1, id);
        }
    }

    /**
     * Rebuilds a preview item from a row laid out as de.*, wi.*, al.*, cl.* followed by
     * titleImageUri, which is the column shape of selectAll.
     */
    final class TitledMapper<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements, T extends TitledDetails<T1, T2, T3>> implements com.squareup.sqldelight.RowMapper {
        private final TitledCreator<T1, T2, T3, T> creator;
        private final Schema<T1> schema;
        private final LocationStatements.LocationQueries<T3> locationQueries;
        private final WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoQueries;

        public TitledMapper(TitledCreator<T1, T2, T3, T> creator, Schema<T1> schema, WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoQueries, LocationStatements.LocationQueries<T3> locationQueries) {
            this.creator = creator;
            this.schema = schema;
            this.weatherInfoQueries = weatherInfoQueries;
            this.locationQueries = locationQueries;
        }

        // Columns: entry 0-13, weather 14-25, attached location 26-33, created-at location 34-41, title image 42
        public T mapRow(Cursor cursor) {
            // The entry is built from columns 0 to 13. Weather and each location are built only
            // when their _id column (14, 26 or 34) is non-null, which turns an unmatched LEFT JOIN
            // into a null argument. For example, an entry with weatherInfoId NULL has NULL in
            // column 14, so weather is passed as null. Flag columns 7, 8, 32 and 40 count as true
            // only when they hold exactly 1, so a stored 2 reads as false.
            return creator.create(
                    schema.creator.create(
                            cursor.getLong(0),
                            cursor.isNull(1) ? null : cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : schema.createdAtAdapter.decode(cursor.getLong(3)),
                            cursor.isNull(4) ? null : schema.modifiedAtAdapter.decode(cursor.getLong(4)),
                            cursor.isNull(5) ? null : schema.diaryDateAdapter.decode(cursor.getLong(5)),
                            cursor.isNull(6) ? null : cursor.getString(6),
                            cursor.isNull(7) ? null : cursor.getInt(7) == 1,
                            cursor.isNull(8) ? null : cursor.getInt(8) == 1,
                            cursor.isNull(9) ? null : schema.deletionDateAdapter.decode(cursor.getLong(9)),
                            cursor.isNull(10) ? null : cursor.getLong(10),
                            cursor.isNull(11) ? null : cursor.getLong(11),
                            cursor.isNull(12) ? null : cursor.getLong(12),
                            cursor.isNull(13) ? null : cursor.getLong(13)
                    ),
                    cursor.isNull(14) ? null : weatherInfoQueries.factory.create(
                            cursor.getLong(14),
                            cursor.isNull(15) ? null : weatherInfoQueries.dateConverter.decode(cursor.getLong(15)),
                            cursor.isNull(16) ? null : cursor.getString(16),
                            cursor.isNull(17) ? null : cursor.getString(17),
                            cursor.isNull(18) ? null : cursor.getString(18),
                            cursor.isNull(19) ? null : cursor.getInt(19),
                            cursor.isNull(20) ? null : cursor.getFloat(20),
                            cursor.isNull(21) ? null : weatherInfoQueries.sunriseConverter.decode(cursor.getLong(21)),
                            cursor.isNull(22) ? null : weatherInfoQueries.sunsetConverter.decode(cursor.getLong(22)),
                            cursor.isNull(23) ? null : cursor.getFloat(23),
                            cursor.isNull(24) ? null : cursor.getFloat(24),
                            cursor.isNull(25) ? null : cursor.getFloat(25)
                    ),
                    cursor.isNull(26) ? null : locationQueries.factory.create(
                            cursor.getLong(26),
                            cursor.isNull(27) ? null : cursor.getString(27),
                            cursor.isNull(28) ? null : cursor.getString(28),
                            cursor.isNull(29) ? null : cursor.getDouble(29),
                            cursor.isNull(30) ? null : cursor.getDouble(30),
                            cursor.isNull(31) ? null : locationQueries.dateCreatedConverter.decode(cursor.getLong(31)),
                            cursor.isNull(32) ? null : cursor.getInt(32) == 1,
                            cursor.isNull(33) ? null : locationQueries.deletionDateConverter.decode(cursor.getLong(33))
                    ),
                    cursor.isNull(34) ? null : locationQueries.factory.create(
                            cursor.getLong(34),
                            cursor.isNull(35) ? null : cursor.getString(35),
                            cursor.isNull(36) ? null : cursor.getString(36),
                            cursor.isNull(37) ? null : cursor.getDouble(37),
                            cursor.isNull(38) ? null : cursor.getDouble(38),
                            cursor.isNull(39) ? null : locationQueries.dateCreatedConverter.decode(cursor.getLong(39)),
                            cursor.isNull(40) ? null : cursor.getInt(40) == 1,
                            cursor.isNull(41) ? null : locationQueries.deletionDateConverter.decode(cursor.getLong(41))
                    ),
                    cursor.isNull(42) ? null : cursor.getString(42)
            );
        }

        /**
         * RowMapper entry point that delegates to mapRow. Callers holding the typed mapper can
         * call mapRow directly and get T without a cast.
         */
        @Override
        public Object map(Cursor cursor) {
            return mapRow(cursor);
        }
    }

    /**
     * Same layout as TitledMapper without column 42. It pairs with selectById, whose SELECT ends
     * after cl.*.
     */
    final class DiaryEntryMapper<T1 extends DiaryTables, T2 extends WeatherInfoModel, T3 extends LocationStatements, T extends Details<T1, T2, T3>> implements com.squareup.sqldelight.RowMapper {
        private final DetailsCreator<T1, T2, T3, T> creator;
        private final Schema<T1> schema;
        private final LocationStatements.LocationQueries<T3> locationQueries;
        private final WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoQueries;


        public DiaryEntryMapper(DetailsCreator<T1, T2, T3, T> creator, Schema<T1> schema, WeatherInfoModel.WeatherInfoQueries<T2> weatherInfoQueries, LocationStatements.LocationQueries<T3> locationQueries) {
            this.creator = creator;
            this.schema = schema;
            this.weatherInfoQueries = weatherInfoQueries;
            this.locationQueries = locationQueries;
        }

        // Columns: entry 0-13, weather 14-25, attached location 26-33, created-at location 34-41
        public T mapRow(Cursor cursor) {

            // Decodes columns 0 to 41 exactly as TitledMapper.mapRow does. The indices are fixed
            // numbers, so a change to the column order of DiaryEntries, WeatherInfo or Locations
            // must be made in both mappers.
            return creator.create(
                    schema.creator.create(
                            cursor.getLong(0),
                            cursor.isNull(1) ? null : cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : schema.createdAtAdapter.decode(cursor.getLong(3)),
                            cursor.isNull(4) ? null : schema.modifiedAtAdapter.decode(cursor.getLong(4)),
                            cursor.isNull(5) ? null : schema.diaryDateAdapter.decode(cursor.getLong(5)),
                            cursor.isNull(6) ? null : cursor.getString(6),
                            cursor.isNull(7) ? null : cursor.getInt(7) == 1,
                            cursor.isNull(8) ? null : cursor.getInt(8) == 1,
                            cursor.isNull(9) ? null : schema.deletionDateAdapter.decode(cursor.getLong(9)),
                            cursor.isNull(10) ? null : cursor.getLong(10),
                            cursor.isNull(11) ? null : cursor.getLong(11),
                            cursor.isNull(12) ? null : cursor.getLong(12),
                            cursor.isNull(13) ? null : cursor.getLong(13)
                    ),
                    cursor.isNull(14) ? null : weatherInfoQueries.factory.create(
                            cursor.getLong(14),
                            cursor.isNull(15) ? null : weatherInfoQueries.dateConverter.decode(cursor.getLong(15)),
                            cursor.isNull(16) ? null : cursor.getString(16),
                            cursor.isNull(17) ? null : cursor.getString(17),
                            cursor.isNull(18) ? null : cursor.getString(18),
                            cursor.isNull(19) ? null : cursor.getInt(19),
                            cursor.isNull(20) ? null : cursor.getFloat(20),
                            cursor.isNull(21) ? null : weatherInfoQueries.sunriseConverter.decode(cursor.getLong(21)),
                            cursor.isNull(22) ? null : weatherInfoQueries.sunsetConverter.decode(cursor.getLong(22)),
                            cursor.isNull(23) ? null : cursor.getFloat(23),
                            cursor.isNull(24) ? null : cursor.getFloat(24),
                            cursor.isNull(25) ? null : cursor.getFloat(25)
                    ),
                    cursor.isNull(26) ? null : locationQueries.factory.create(
                            cursor.getLong(26),
                            cursor.isNull(27) ? null : cursor.getString(27),
                            cursor.isNull(28) ? null : cursor.getString(28),
                            cursor.isNull(29) ? null : cursor.getDouble(29),
                            cursor.isNull(30) ? null : cursor.getDouble(30),
                            cursor.isNull(31) ? null : locationQueries.dateCreatedConverter.decode(cursor.getLong(31)),
                            cursor.isNull(32) ? null : cursor.getInt(32) == 1,
                            cursor.isNull(33) ? null : locationQueries.deletionDateConverter.decode(cursor.getLong(33))
                    ),
                    cursor.isNull(34) ? null : locationQueries.factory.create(
                            cursor.getLong(34),
                            cursor.isNull(35) ? null : cursor.getString(35),
                            cursor.isNull(36) ? null : cursor.getString(36),
                            cursor.isNull(37) ? null : cursor.getDouble(37),
                            cursor.isNull(38) ? null : cursor.getDouble(38),
                            cursor.isNull(39) ? null : locationQueries.dateCreatedConverter.decode(cursor.getLong(39)),
                            cursor.isNull(40) ? null : cursor.getInt(40) == 1,
                            cursor.isNull(41) ? null : locationQueries.deletionDateConverter.decode(cursor.getLong(41))
                    )
            );
        }

        /**
         * Untyped RowMapper entry point that delegates to mapRow.
         */
        @Override
        public Object map(Cursor cursor) {
            return mapRow(cursor);
        }
    }

}
