/*
 * Location row model that moves between three forms: database rows mapped through the generated
 * query factory, JSON through Gson's exposed fields, and Android parcels. FACTORY feeds MARSHAL,
 * and CURSOR_MAP wraps MARSHAL so a stream of cursors can be mapped to Location objects.
 * writeToParcel and the Parcel constructor must keep the same field order, since a parcel carries
 * no field names.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.sqldelight.RowMapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.functions.Func1;

public class Location implements Parcelable, LocationStatements {
    /**
     * The generated factory calls back into create for each row; the two date converters serve the
     * two Calendar columns, dateCreated and deletionDate.
     */
    public static final LocationQueries<Location> FACTORY = new LocationQueries<>(
            new LocationFactory<Location>() {
                @Override
                public Location create(long _id, String name, String address,
                                       Double latitude, Double longitude,
                                       Calendar dateCreated, Boolean isDeleted,
                                       Calendar deletionDate) {
                    return new Location(_id, name, address, latitude, longitude,
                            dateCreated, isDeleted, deletionDate);
                }
            }, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter);

    public static final RowMapper<Location> MARSHAL = FACTORY.newMapper();

    /**
     * Adapter that lets RxJava pipelines turn each Cursor row into a Location by delegating to
     * MARSHAL.
     */
    public static final Func1<Cursor, Location> CURSOR_MAP = new Func1<Cursor, Location>() {
        @Override
        public Location call(Cursor cursor) {
            return MARSHAL.map(cursor);
        }
    };

    /**
     * -1 marks a location built without a database id, for example through the empty constructor.
     */
    @Expose
    @SerializedName("id")
    private long locationId = -1;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    @Expose
    @SerializedName("dateCreated")
    private Calendar dateCreated;
    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @Expose
    @SerializedName("deletionDate")
    private Calendar deletionDate;

    public Location() {
    }

    public Location(long locationId, String name, String address,
                    Double latitude, Double longitude, Calendar dateCreated,
                    Boolean isDeleted, Calendar deletionDate) {
        this.locationId = locationId;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateCreated = dateCreated;
        this.isDeleted = isDeleted;
        this.deletionDate = deletionDate;
    }

    public long getId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Calendar getDateCreated() {
        return dateCreated;
    }

    public void setId(long locationId) {
        this.locationId = locationId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDateCreated(Calendar dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nullable Double is preceded by a presence byte, 0 for null and 1 for a value, because
     * writeDouble cannot carry null; the Parcel constructor reads that byte before deciding
     * whether to read a double.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.locationId);
        dest.writeString(this.name);
        dest.writeString(this.address);
        if (this.latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.latitude);
        }
        if (this.longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.longitude);
        }
        // writeValue tags the value with its type, so a null Calendar survives the round trip and
        // readValue gives null back for it.
        dest.writeValue(this.dateCreated);
        // 2 marks a null flag, 0 and 1 are false and true
        if (this.isDeleted == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.isDeleted ? 1 : 0));
        }
        dest.writeValue(this.deletionDate);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later read.
     */
    protected Location(Parcel in) {
        this.locationId = in.readLong();
        this.name = in.readString();
        this.address = in.readString();
        // A flag byte of 0 yields null without consuming a double; any other byte reads the next
        // double as the value.
        this.latitude = in.readByte() == 0 ? null : in.readDouble();
        this.longitude = in.readByte() == 0 ? null : in.readDouble();
        this.dateCreated = (Calendar) in.readValue(Calendar.class.getClassLoader());
        byte tmpIsDeleted = in.readByte();
        // Three-state decode: 2 gives null, 0 gives false and 1 gives true, matching the bytes
        // written for isDeleted.
        this.isDeleted = tmpIsDeleted == 2 ? null : tmpIsDeleted != 0;
        this.deletionDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
