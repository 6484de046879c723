/*
 * Maps the Tags table between SQLite rows and Java objects with SQLDelight. TagQueries holds the
 * factory that builds tag objects and the Calendar-to-Long adapter. From it come the row mappers
 * that read cursors into tags or tag-with-count objects, the ContentValues builder, and the two
 * SELECT statements. InsertTag and UpdateTag bind values to compiled statements with the same
 * adapter and the same 1/0 boolean encoding that the row mappers decode, so writing and reading
 * agree. The column positions in the mappers, the factory's parameter order and the placeholder
 * order in the statements must stay in step.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Read-only view of one Tags row. Booleans are stored as 1/0 integers, and every getter except
 * getId may return null for a NULL column.
 */
public interface TagModel {
    /**
     * getId returns a primitive long, so unlike the other getters it cannot be null; the row
     * mappers read _id without a NULL check.
     */
    long getId();

    String getName();

    Boolean getIsDeleted();

    Boolean getIsActiveFilter();

    Integer getColor();

    Calendar getDateCreated();

    /**
     * Holds the SQL and the date converter for Tags. Reading, ContentValues building and the
     * insert/update statements all use this one dateConverter, so dates round-trip only while they
     * share it.
     */
    final class TagQueries<T extends TagModel> {
        /**
         * Both row mappers call this factory for every row, with the column values already
         * converted.
         */
        public final TagFactory<T> factory;
        /**
         * Converts dateCreated between a Calendar and the Long stored in SQLite. encode is used on
         * writes and decode on reads.
         */
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter;

        public TagQueries(TagFactory<T> factory, com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter) {
            this.factory = factory;
            this.dateConverter = dateConverter;
        }

        /**
         * Each call returns a new mapper tied to this TagQueries, so it reads with this factory
         * and dateConverter.
         */
        public TagRowMapper<T> rowMapper() {
            return new TagRowMapper<T>(this);
        }

        /**
         * The given factory wraps each tag built by this TagQueries' own factory together with its
         * count. Use the mapper only with queryAll or another query whose rows carry the extra
         * count column.
         */
        public <R extends TagCount<T>> TagCountRowMapper<T, R> withEntityFactory(TagCountFactory<T, R> factory) {
            return new TagCountRowMapper<T, R>(factory, this);
        }

        /**
         * Copies all six columns of model, including _id, into a new TagValues through its put
         * methods.
         */
        @Deprecated
        public TagValues toContentValues(TagModel model) {
            return new TagValues(model, dateConverter);
        }

        // Every tag with the number of diaries and notes linked to it, newest first.
        public com.squareup.sqldelight.SqlDelightStatement queryAll() {
            // Counts are totalled per tag in subqueries first. Joining DiaryTags and NoteTags
            // directly would multiply rows: 2 diaries and 3 notes would give 6 rows instead of one
            // tag with tagCount 5. ifnull turns the NULL from a tag with no links into 0, so such
            // a tag gets 0 + 0 = 0. tagCount lands at column 6 only because Tags has exactly six
            // columns ahead of it. The set names every table the SQL reads and must follow any
            // change to the query.
            return new com.squareup.sqldelight.SqlDelightStatement("SELECT t.*, ifnull(dt.diaryCount, 0) + ifnull(nt.noteCount, 0) AS tagCount\r\n" +
                    "  FROM Tags t\r\n" +
                    "LEFT JOIN (SELECT tagId, count(*) AS diaryCount FROM DiaryTags GROUP BY tagId) dt ON dt.tagId = t._id\r\n" +
                    "LEFT JOIN (SELECT tagId, count(*) AS noteCount FROM NoteTags GROUP BY tagId) nt ON nt.tagId = t._id\r\n" +
                    "ORDER BY dateCreated DESC",
                    new String[0], Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("Tags", "DiaryTags", "NoteTags"))));
        }

        /**
         * Only rows whose isActiveFilter is exactly 1 match; both NULL and 0 are left out.
         */
        public com.squareup.sqldelight.SqlDelightStatement queryActive() {
            // The empty argument array means the statement has no placeholders. The single table
            // name is the only table a BriteDatabase query built from this statement would watch
            // for changes.
            return new com.squareup.sqldelight.SqlDelightStatement("SELECT *\r\n" +
                   "  FROM Tags\r\n" +
                   " WHERE isActiveFilter = 1",
                   new String[0], Collections.singleton("Tags"));
        }
    }

    /**
     * The parameters follow the column order, not the order of the getters above, where
     * isActiveFilter comes before color and dateCreated.
     */
    interface TagFactory<T extends TagModel> {
        T create(long id, String name, Boolean isDeleted, Integer color, Calendar dateCreated, Boolean isActiveFilter);
    }

    /**
     * Marker type with no methods; implementers decide how the tag and its count are exposed.
     */
    public interface TagCount<T1 extends TagModel> {

    }
    public interface TagCountFactory<T1 extends TagModel, T extends TagCount<T1>> {
        /**
         * tagCount is the diary count plus the note count for the tag, as queryAll computes it at
         * column 6.
         */
        T create(T1 tag, long tagCount);
    }

    /**
     * Implements the raw RowMapper, so map returns Object; call readTag directly to get a typed T.
     */
    static final class TagRowMapper<T extends TagModel> implements com.squareup.sqldelight.RowMapper {
        private final TagQueries<T> queries;

        public TagRowMapper(TagQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public Object map(Cursor cursor) {
            return readTag(cursor);
        }

        /**
         * Reads by position, so the Tags columns must be in the order _id, name, isDeleted, color,
         * dateCreated, isActiveFilter, which is also the factory's parameter order. A boolean
         * column reads true only when it holds 1, and NULL stays null rather than becoming false.
         */
        public T readTag(Cursor cursor) {
            // Example: a row (7, 'Work', 0, NULL, 1000, 1) gives id 7, name Work, isDeleted false,
            // color null, dateCreated from dateConverter.decode(1000), and isActiveFilter true.
            return queries.factory.create(cursor.getLong(0),
                                          cursor.isNull(1) ? null : cursor.getString(1),
                                          cursor.isNull(2) ? null : cursor.getInt(2) == 1,
                                          cursor.isNull(3) ? null : cursor.getInt(3),
                                          cursor.isNull(4) ? null : queries.dateConverter.decode(cursor.getLong(4)),
                                          cursor.isNull(5) ? null : cursor.getInt(5) == 1);
        }
    }

    /**
     * Pairs each tag with its count. It first builds the tag through the TagQueries factory, then
     * hands the tag and the count to the TagCountFactory.
     */
    static final class TagCountRowMapper<T1 extends TagModel, T extends TagCount<T1>> implements com.squareup.sqldelight.RowMapper {
        private final TagCountFactory<T1, T> factory;
        private final TagQueries<T1> queries;

        public TagCountRowMapper(TagCountFactory<T1, T> factory, TagQueries<T1> queries) {
            this.factory = factory;
            this.queries = queries;
        }

        @Override
        public Object map(Cursor cursor) {
            return readEntity(cursor);
        }

        /**
         * Reads the same six columns as readTag plus the computed count at index 6. It only fits
         * queryAll or a query with the same column layout.
         */
        public T readEntity(Cursor cursor) {
            // getLong(6) has no isNull guard, so this relies on the count column never being NULL.
            // Example: a tag in 2 DiaryTags rows and no NoteTags rows reads 2 + 0 = 2.
            return factory.create(queries.factory.create(cursor.getLong(0),
                                        cursor.isNull(1) ? null : cursor.getString(1),
                                        cursor.isNull(2) ? null : cursor.getInt(2) == 1,
                                        cursor.isNull(3) ? null : cursor.getInt(3),
                                        cursor.isNull(4) ? null : queries.dateConverter.decode(cursor.getLong(4)),
                                        cursor.isNull(5) ? null : cursor.getInt(5) == 1),
                                  cursor.getLong(6));
        }
    }

    /**
     * With a null model nothing is put, so the values start empty and callers can fill only the
     * columns they want to write.
     */
    static final class TagValues {
        /**
         * getValues exposes this same object, so changes made through the returned ContentValues
         * show up here too.
         */
        protected final ContentValues values = new ContentValues();
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter;

        TagValues(TagModel model, com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter) {
            this.dateConverter = dateConverter;
            if (model != null) {
                // putId always writes _id because getId is primitive. Values built from a model
                // therefore carry the model's id explicitly.
                putId(model.getId());
                putName(model.getName());
                putIsDeleted(model.getIsDeleted());
                putColor(model.getColor());
                putDateCreated(model.getDateCreated());
                putIsActiveFilter(model.getIsActiveFilter());
            }
        }

        /**
         * Each put returns this so calls can be chained, e.g. new TagValues(null,
         * converter).putName(n).putColor(c).
         */
        public TagValues putId(long value){
            values.put("_id", value);
            return this;
        }

        public TagValues putName(String value){
            values.put("name", value);
            return this;
        }

        /**
         * This branch is needed because the Boolean must become 1/0. putName and putColor pass
         * null straight through, since ContentValues stores a null String or Integer as NULL.
         */
        public TagValues putIsDeleted(Boolean value){
            if ( value == null ){
                values.putNull("isDeleted");
            } else {
                values.put("isDeleted", value ? 1 : 0);
            }
            return this;
        }

        public TagValues putColor(Integer value){
            values.put("color", value);
            return this;
        }

        /**
         * The converter is reached only for a non-null date; a null Calendar is written as an
         * explicit NULL.
         */
        public TagValues putDateCreated(Calendar value){
            if ( value != null ){
                // Example: a Calendar that the converter encodes as 1000 is stored as the long
                // 1000, and decode in the row mappers turns it back.
                values.put("dateCreated", dateConverter.encode(value));
            } else {
                values.putNull("dateCreated");
            }
            return this;
        }

        /**
         * Uses the same 1/0 encoding as putIsDeleted, so queryActive's isActiveFilter = 1 matches
         * exactly the rows written with true.
         */
        public TagValues putIsActiveFilter(Boolean value){
            if ( value == null ){
                values.putNull("isActiveFilter");
            } else {
                values.put("isActiveFilter", value ? 1 : 0);
            }
            return this;
        }

        /**
         * Returns the internal ContentValues itself rather than a copy.
         */
        public ContentValues getValues(){
            return values;
        }
    }

    /**
     * _id is not in the column list, so on insert its value comes from the table definition.
     */
    static final class InsertTag extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
        private final TagQueries<? extends TagModel> queries;

        public InsertTag(SQLiteDatabase database, TagQueries<? extends TagModel> queries) {
            // The SQL is compiled here, when the InsertTag is built, so bindValues only has to set
            // the five placeholders each time.
            super("Tags", database.compileStatement("INSERT INTO Tags(name, isDeleted, color, dateCreated, isActiveFilter)\r\n" +
                                                    "     VALUES (?, ?, ?, ?, ?)"));
            this.queries = queries;
        }

        /**
         * Indexes 1..5 follow the placeholder order of the INSERT. Booleans go in as 1/0, so
         * readTag reads back the same value.
         */
        public void bindValues(String name, Boolean isDeleted, Integer color, Calendar dateCreated, Boolean isActiveFilter) {
            // Every placeholder is bound on each call, with bindNull for a null value, so no value
            // from an earlier binding carries over.
            if (name == null) program.bindNull(1); else program.bindString(1, name);
            if (isDeleted == null) program.bindNull(2); else program.bindLong(2, isDeleted ? 1 : 0);
            if (color == null) program.bindNull(3); else program.bindLong(3, color);
            if (dateCreated == null) program.bindNull(4); else program.bindLong(4, queries.dateConverter.encode(dateCreated));
            if (isActiveFilter == null) program.bindNull(5); else program.bindLong(5, isActiveFilter ? 1 : 0);
        }
    }

    /**
     * Rewrites all five data columns of the row chosen by _id. There is no partial update, so a
     * null argument sets that column to NULL.
     */
    static final class UpdateTag extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        private final TagQueries<? extends TagModel> queries;

        public UpdateTag(SQLiteDatabase database, TagQueries<? extends TagModel> queries) {
            super("Tags", database.compileStatement("UPDATE Tags\r\n" +
                                                    "   SET name = ?,\r\n" +
                                                    "       isDeleted = ?,\r\n" +
                                                    "       color = ?,\r\n" +
                                                    "       dateCreated = ?,\r\n" +
                                                    "       isActiveFilter = ?\r\n" +
                                                    " WHERE _id = ?"));
            this.queries = queries;
        }

        /**
         * id picks the row to change; if no row has that _id, the UPDATE matches nothing.
         */
        public void bindValues(String name, Boolean isDeleted, Integer color, Calendar dateCreated, Boolean isActiveFilter, long id) {
            // Indexes 1 to 5 are bound the same way as in InsertTag.bindValues.
            if (name == null) program.bindNull(1); else program.bindString(1, name);
            if (isDeleted == null) program.bindNull(2); else program.bindLong(2, isDeleted ? 1 : 0);
            if (color == null) program.bindNull(3); else program.bindLong(3, color);
            if (dateCreated == null) program.bindNull(4); else program.bindLong(4, queries.dateConverter.encode(dateCreated));
            if (isActiveFilter == null) program.bindNull(5); else program.bindLong(5, isActiveFilter ? 1 : 0);
            // The id is bound last because its placeholder sits in the WHERE clause, after the
            // five SET columns.
            program.bindLong(6, id);
        }
    }
}
