/*
 * Weather reading model holding one date's condition, temperature, sun times, cloudiness and wind,
 * used as a database row, a Gson object and an Android parcel. The generated query factory maps
 * rows to instances through create, MARSHAL and CURSOR_MAP expose that mapping to cursor and
 * RxJava code, and toContentValues maps an instance back for writes. The setters let a caller fill
 * an empty instance field by field before saving it.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.sqldelight.RowMapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.functions.Func1;

public class WeatherInfo implements Parcelable, WeatherInfoModel {
    /**
     * The three date converters serve the three Calendar columns: date, sunrise and sunset.
     */
    public static final WeatherInfoQueries<WeatherInfo> FACTORY = new WeatherInfoQueries<>(
            new WeatherInfoFactory<WeatherInfo>() {
                @Override
                public WeatherInfo create(long _id, Calendar date,
                                          String mainCondition, String description, String iconId,
                                          Integer conditionCode, Float temp, Calendar sunrise,
                                          Calendar sunset, Float cloudiness, Float windSpeed,
                                          Float windDeg) {
                    // The row's conditionCode, temp and windDeg arguments land in conditionId,
                    // temperature and windDirection, which are also the JSON keys. The positional
                    // order must stay aligned with the constructor: cloudiness, windSpeed and
                    // windDirection are all Float, so a swap would compile and silently mix them.
                    return new WeatherInfo(_id, date, mainCondition, description, iconId,
                            conditionCode, temp, sunrise, sunset, cloudiness, windSpeed, windDeg);
                }
            }, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter);

    public static final RowMapper<WeatherInfo> MARSHAL = FACTORY.rowMapper();

    public static final Func1<Cursor, WeatherInfo> CURSOR_MAP = new Func1<Cursor, WeatherInfo>() {
        @Override
        public WeatherInfo call(Cursor cursor) {
            return MARSHAL.map(cursor);
        }
    };

    /**
     * -1 means no database id yet; the empty constructor leaves it that way, and toContentValues
     * checks for a negative value.
     */
    @Expose
    @SerializedName("id")
    private long weatherId = -1;

    @Expose
    @SerializedName("date")
    private Calendar date;

    @Expose
    @SerializedName("mainCondition")
    private String mainCondition;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("iconId")
    private String iconId;

    @Expose
    @SerializedName("conditionId")
    private Integer conditionId;

    @Expose
    @SerializedName("temperature")
    private Float temperature;

    @Expose
    @SerializedName("sunrise")
    private Calendar sunrise;

    @Expose
    @SerializedName("sunset")
    private Calendar sunset;

    @Expose
    @SerializedName("cloudiness")
    private Float cloudiness;

    @Expose
    @SerializedName("windSpeed")
    private Float windSpeed;

    @Expose
    @SerializedName("windDirection")
    private Float windDirection;

    /**
     * Empty instance for building a reading through the setters; weatherId stays -1 until setId is
     * called.
     */
    public WeatherInfo() {
    }

    public WeatherInfo(long weatherId, Calendar date, String mainCondition, String description,
                       String iconId, Integer conditionId, Float temperature, Calendar sunrise,
                       Calendar sunset, Float cloudiness, Float windSpeed, Float windDirection) {
        this.weatherId = weatherId;
        this.date = date;
        this.mainCondition = mainCondition;
        this.description = description;
        this.iconId = iconId;
        this.conditionId = conditionId;
        this.temperature = temperature;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.cloudiness = cloudiness;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    @Override
    public long getId() {
        return weatherId;
    }

    @Override
    public Calendar getDate() {
        return date;
    }

    @Override
    public String getMainCondition() {
        return mainCondition;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIconId() {
        return iconId;
    }

    /**
     * A missing condition code reads as 0, so callers that unbox the result never hit a null; a
     * stored 800 returns 800.
     */
    @Override
    public Integer getConditionId() {
        return conditionId != null ? conditionId : 0;
    }

    @Override
    public Float getTemperature() {
        return temperature;
    }

    @Override
    public Calendar getSunrise() {
        return sunrise;
    }

    @Override
    public Calendar getSunset() {
        return sunset;
    }

    @Override
    public Float getCloudiness() {
        return cloudiness;
    }

    @Override
    public Float getWindSpeed() {
        return windSpeed;
    }

    @Override
    public Float getWindDirection() {
        return windDirection;
    }

    /**
     * Setting a non-negative id makes toContentValues keep _id in the values.
     */
    public void setId(long weatherId) {
        this.weatherId = weatherId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setMainCondition(String mainCondition) {
        this.mainCondition = mainCondition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setConditionId(Integer conditionId) {
        this.conditionId = conditionId;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public void setSunrise(Calendar sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(Calendar sunset) {
        this.sunset = sunset;
    }

    public void setCloudiness(Float cloudiness) {
        this.cloudiness = cloudiness;
    }

    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDirection(Float windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Gets values for all columns from the factory and drops _id when weatherId is negative, so an
     * unsaved reading is inserted under a new database key; a reading with id 3 keeps _id 3.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = FACTORY.toContentValues(this).getValues();
        // unsaved records leave the id to the database
        if (weatherId < 0) {
            contentValues.remove("_id");
        }
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field. Calendars go through
     * writeSerializable and the wrapper numbers through writeValue, so any of them may be null;
     * the id is a primitive long and is always written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.weatherId);
        dest.writeSerializable(this.date);
        dest.writeString(this.mainCondition);
        dest.writeString(this.description);
        dest.writeString(this.iconId);
        dest.writeValue(this.conditionId);
        dest.writeValue(this.temperature);
        dest.writeSerializable(this.sunrise);
        dest.writeSerializable(this.sunset);
        dest.writeValue(this.cloudiness);
        dest.writeValue(this.windSpeed);
        dest.writeValue(this.windDirection);
    }

    /**
     * Reads back in writeToParcel's order; each cast holds only while both sides stay aligned,
     * since a shifted read could hand a slot a value of another type.
     */
    protected WeatherInfo(Parcel in) {
        this.weatherId = in.readLong();
        this.date = (Calendar) in.readSerializable();
        this.mainCondition = in.readString();
        this.description = in.readString();
        this.iconId = in.readString();
        this.conditionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.temperature = (Float) in.readValue(Float.class.getClassLoader());
        this.sunrise = (Calendar) in.readSerializable();
        this.sunset = (Calendar) in.readSerializable();
        this.cloudiness = (Float) in.readValue(Float.class.getClassLoader());
        this.windSpeed = (Float) in.readValue(Float.class.getClassLoader());
        this.windDirection = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel source) {
            return new WeatherInfo(source);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };
}
