/*
 * Maps WeatherInfo rows between SQLite and a model type T chosen by the caller. A Cursor is read
 * through WeatherInfoRowMapper into WeatherInfoFactory.create. A model is written either through
 * WeatherInfoValues into ContentValues or directly into the compiled INSERT of InsertWeatherInfo,
 * and deletes and updates have their own compiled statements. One WeatherInfoQueries instance
 * holds the factory and the three Calendar/Long converters that the mapper and the insert
 * statement read. Build it first and hand it to whatever needs it.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

/**
 * Read-only view of one WeatherInfo row; every field except getId may be null. Each of the three
 * Calendar fields has its own converter.
 */
public interface WeatherInfoModel {
    long getId();

    Calendar getDate();

    String getMainCondition();

    String getDescription();

    String getIconId();

    Integer getConditionId();

    Float getTemperature();

    Calendar getSunrise();

    Calendar getSunset();

    Float getCloudiness();

    Float getWindSpeed();

    Float getWindDirection();

    /**
     * Holds one converter per timestamp column. Reading, ContentValues and InsertWeatherInfo each
     * pick the converter that matches the column, so a change to one converter must reach both the
     * read and the write side of that column.
     */
    final class WeatherInfoQueries<T extends WeatherInfoModel> {
        /**
         * Creates the caller's T from the twelve column values; readWeatherInfo is its only caller
         * here.
         */
        public final WeatherInfoFactory<T> factory;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunriseConverter;
        public final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunsetConverter;

        public WeatherInfoQueries(WeatherInfoFactory<T> factory,
                                  com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter,
                                  com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunriseConverter,
                                  com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunsetConverter){
            this.factory = factory;
            this.dateConverter = dateConverter;
            this.sunriseConverter = sunriseConverter;
            this.sunsetConverter = sunsetConverter;
        }

        /**
         * Each call returns a new mapper that shares this instance's factory and converters, so
         * every mapper decodes timestamps the same way.
         */
        public WeatherInfoRowMapper<T> rowMapper() {
            return new WeatherInfoRowMapper<T>(this);
        }

        /**
         * Copies every getter of the model, _id included, into a fresh WeatherInfoValues, passing
         * along the same three converters that the read side uses.
         */
        @Deprecated
        public WeatherInfoValues toContentValues(WeatherInfoModel value){
            return new WeatherInfoValues(value, dateConverter, sunriseConverter, sunsetConverter);
        }
    }

    final class WeatherInfoRowMapper<T extends WeatherInfoModel> implements com.squareup.sqldelight.RowMapper {
        private final WeatherInfoQueries<T> queries;

        public WeatherInfoRowMapper(WeatherInfoQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * This is the untyped RowMapper entry point and gives the same object as readWeatherInfo.
         */
        @Override
        public Object map(Cursor cursor) {
            return readWeatherInfo(cursor);
        }

        /**
         * Reads by position, so the WeatherInfo columns must be in the order _id, date,
         * mainCondition, description, iconId, conditionId, temperature, sunrise, sunset,
         * cloudiness, windSpeed, windDirection, matching the factory's parameters. NULL stays
         * null, and each non-null timestamp passes only through its own column's converter.
         */
        public T readWeatherInfo(Cursor cursor) {
            // Index 0 has no null check because the factory takes a primitive long id.
            return queries.factory.create(cursor.getLong(0),
                                          cursor.isNull(1) ? null : queries.dateConverter.decode(cursor.getLong(1)),
                                          cursor.isNull(2) ? null : cursor.getString(2),
                                          cursor.isNull(3) ? null : cursor.getString(3),
                                          cursor.isNull(4) ? null : cursor.getString(4),
                                          cursor.isNull(5) ? null : cursor.getInt(5),
                                          cursor.isNull(6) ? null : cursor.getFloat(6),
                                          cursor.isNull(7) ? null : queries.sunriseConverter.decode(cursor.getLong(7)),
                                          cursor.isNull(8) ? null : queries.sunsetConverter.decode(cursor.getLong(8)),
                                          cursor.isNull(9) ? null : cursor.getFloat(9),
                                          cursor.isNull(10) ? null : cursor.getFloat(10),
                                          cursor.isNull(11) ? null : cursor.getFloat(11));
        }
    }

    /**
     * Parameter order matches the cursor indexes 0 to 11 used in readWeatherInfo, so a new column
     * has to be added at the same position in both places.
     */
    interface WeatherInfoFactory<T extends WeatherInfoModel> {
        T create(long id,
                 Calendar date,
                 String mainCondition,
                 String description,
                 String iconId,
                 Integer conditionId,
                 Float temperature,
                 Calendar sunrise,
                 Calendar sunset,
                 Float cloudiness,
                 Float windSpeed,
                 Float windDirection);
    }

    /**
     * Builder for one row's ContentValues. Each put returns this so calls can be chained, and
     * putting a key a second time replaces its earlier value.
     */
    final class WeatherInfoValues {
        protected final ContentValues values = new ContentValues();

        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunriseConverter;
        private final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunsetConverter;

        /**
         * With a null model nothing is put, so the values start empty and callers can fill only
         * the columns they want to write.
         */
        WeatherInfoValues(WeatherInfoModel model,
                                 final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> dateConverter,
                                 final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunriseConverter,
                                 final com.squareup.sqldelight.ColumnAdapter<Calendar, Long> sunsetConverter){
            this.dateConverter = dateConverter;
            this.sunriseConverter = sunriseConverter;
            this.sunsetConverter = sunsetConverter;

            if ( model != null ){
                putId(model.getId());
                putDate(model.getDate());
                putMainCondition(model.getMainCondition());
                putDescription(model.getDescription());
                putIconId(model.getIconId());
                putConditionId(model.getConditionId());
                putTemperature(model.getTemperature());
                putSunrise(model.getSunrise());
                putSunset(model.getSunset());
                putCloudiness(model.getCloudiness());
                putWindSpeed(model.getWindSpeed());
                putWindDirection(model.getWindDirection());
            }
        }

        /**
         * _id is primitive and always written, so ContentValues built from a model always carry
         * the model's id, unlike InsertWeatherInfo, which leaves _id out.
         */
        public WeatherInfoValues putId(long value) {
            values.put("_id", value);
            return this;
        }

        /**
         * The date converter is reached only for a non-null value; null is written as an explicit
         * NULL.
         */
        public WeatherInfoValues putDate(Calendar value) {
            if ( value != null ){
                values.put("date", dateConverter.encode(value));
            } else {
                values.putNull("date");
            }
            return this;
        }

        /**
         * A null String is stored as NULL by ContentValues.put, so no branch is needed here or in
         * putDescription and putIconId.
         */
        public WeatherInfoValues putMainCondition(String value) {
            values.put("mainCondition", value);
            return this;
        }

        public WeatherInfoValues putDescription(String value) {
            values.put("description", value);
            return this;
        }

        public WeatherInfoValues putIconId(String value) {
            values.put("iconId", value);
            return this;
        }

        /**
         * A null Integer is likewise stored as NULL, and a value such as 800 is stored as an
         * integer.
         */
        public WeatherInfoValues putConditionId(Integer value) {
            values.put("conditionId", value);
            return this;
        }

        /**
         * ContentValues stores a null Float as NULL, so unlike the Calendar columns this one needs
         * no branch.
         */
        public WeatherInfoValues putTemperature(Float value) {
            values.put("temperature", value);
            return this;
        }

        /**
         * Uses sunriseConverter, not dateConverter, so this column round-trips with index 7 in
         * readWeatherInfo.
         */
        public WeatherInfoValues putSunrise(Calendar value) {
            if ( value != null ) {
                values.put("sunrise", sunriseConverter.encode(value));
            } else {
                values.putNull("sunrise");
            }

            return this;
        }

        /**
         * Uses sunsetConverter so this column round-trips with index 8 in readWeatherInfo.
         */
        public WeatherInfoValues putSunset(Calendar value) {
            if ( value != null ){
                values.put("sunset", sunsetConverter.encode(value));
            } else {
                values.putNull("sunset");
            }

            return this;
        }

        public WeatherInfoValues putCloudiness(Float value) {
            values.put("cloudiness", value);
            return this;
        }

        public WeatherInfoValues putWindSpeed(Float value) {
            values.put("windSpeed", value);
            return this;
        }

        public WeatherInfoValues putWindDirection(Float value){
            values.put("windDirection", value);
            return this;
        }

        /**
         * Returns the live internal object, not a copy, so put calls made after this still change
         * what the caller holds.
         */
        public ContentValues getValues(){
            return values;
        }
    }

    /**
     * Binds only the _id placeholder; an id with no matching row deletes nothing.
     */
    final class DeleteWeatherInfo extends com.squareup.sqldelight.SqlDelightCompiledStatement.Delete {
        /**
         * The statement is compiled once per instance, so one DeleteWeatherInfo can be rebound and
         * run again for other ids.
         */
        public DeleteWeatherInfo(SQLiteDatabase database) {
            super("WeatherInfo",
                  database.compileStatement("DELETE FROM WeatherInfo\r\n" +
                                            "      WHERE _id = ?"));
        }

        /**
         * Binds the single placeholder. A later bindId replaces the earlier id before the next
         * execution.
         */
        public void bindId(long value){
            program.bindLong(1, value);
        }
    }

    /**
     * Placeholders 1 to 11 follow the SET column order, and placeholder 12 is the _id of the row
     * to change.
     */
    final class UpdateWeatherInfo extends com.squareup.sqldelight.SqlDelightCompiledStatement.Update {
        private final WeatherInfoQueries<? extends WeatherInfoModel> queries;

        public UpdateWeatherInfo(SQLiteDatabase database, WeatherInfoQueries<? extends WeatherInfoModel> queries) {
            super("WeatherInfo", database.compileStatement("UPDATE WeatherInfo\r\n" +
                                                           "   SET date = ?,\r\n" +
                                                           "       mainCondition = ?,\r\n" +
                                                           "       description = ?,\r\n" +
                                                           "       iconId = ?,\r\n" +
                                                           "       conditionId = ?,\r\n" +
                                                           "       temperature = ?,\r\n" +
                                                           "       sunrise = ?,\r\n" +
                                                           "       sunset = ?,\r\n" +
                                                           "       cloudiness = ?,\r\n" +
                                                           "       windSpeed = ?,\r\n" +
                                                           "       windDirection = ?\r\n" +
                                                           " WHERE _id = ?"));
            this.queries = queries;
        }
    }

    /**
     * Compiled once and reused. Each bindValues call sets all eleven placeholders, so no value is
     * left over from the previous row.
     */
    final class InsertWeatherInfo extends com.squareup.sqldelight.SqlDelightCompiledStatement.Insert {
        private final WeatherInfoQueries<? extends WeatherInfoModel> queries;
        public InsertWeatherInfo(SQLiteDatabase database, WeatherInfoQueries<? extends WeatherInfoModel> queries) {
            // _id is left out of the column list, so its value comes from the table definition.
            // The eleven placeholders take bind indexes 1..11 in the listed column order.
            super("WeatherInfo", database.compileStatement("INSERT INTO WeatherInfo (date, mainCondition, description, iconId, conditionId, temperature, sunrise, sunset, cloudiness, windSpeed, windDirection)\r\n" +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));

            // Gives bindValues the converters for date, sunrise and sunset, so inserted timestamps
            // decode with the same converters in readWeatherInfo.
            this.queries = queries;
        }

        public void bindValues(Calendar date,
                                String mainCondition,
                                String description,
                                String iconId,
                                Integer conditionId,
                                Float temperature,
                                Calendar sunrise,
                                Calendar sunset,
                                Float cloudiness,
                                Float windSpeed,
                                Float windDirection) {
            // Each value binds at its column's position in the INSERT list. Moving a column in the
            // SQL means moving its bind index too.
            if (date == null) program.bindNull(1); else program.bindLong(1, queries.dateConverter.encode(date));
            // Text columns bind either the string or NULL, matching the null checks at indexes 2
            // to 4 in readWeatherInfo.
            if (mainCondition == null) program.bindNull(2); else program.bindString(2, mainCondition);
            if (description == null) program.bindNull(3); else program.bindString(3, description);
            if (iconId == null) program.bindNull(4); else program.bindString(4, iconId);
            // The Integer is unboxed and widened to long, so 800 binds as 800L and getInt at index
            // 5 reads it back as 800.
            if (conditionId == null) program.bindNull(5); else program.bindLong(5, conditionId);
            // Floats are widened to double for binding: 21.3f binds as 21.299999237060547, and
            // getFloat in readWeatherInfo narrows it back to 21.3f.
            if (temperature == null) program.bindNull(6); else program.bindDouble(6, temperature);
            // sunrise and sunset use their own converters, matching putSunrise, putSunset and
            // readWeatherInfo.
            if (sunrise == null) program.bindNull(7); else program.bindLong(7, queries.sunriseConverter.encode(sunrise));
            if (sunset == null) program.bindNull(8); else program.bindLong(8, queries.sunsetConverter.encode(sunset));
            // cloudiness, windSpeed and windDirection are widened to double like temperature and
            // narrowed back by getFloat at indexes 9 to 11.
            if (cloudiness == null) program.bindNull(9); else program.bindDouble(9, cloudiness);
            if (windSpeed == null) program.bindNull(10); else program.bindDouble(10, windSpeed);
            if (windDirection == null) program.bindNull(11); else program.bindDouble(11, windDirection);
        }
    }
}
