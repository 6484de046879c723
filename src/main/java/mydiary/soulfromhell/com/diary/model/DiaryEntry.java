/*
 * Diary entry model that serves at once as a database row, a Gson object with explicit serialized
 * names, and a Parcelable. ENTRY_FACTORY builds entries from column values and turns null foreign
 * keys into -1. The two row mappers then attach the joined weather record and both locations, and
 * the titled mapper also attaches a subtitle. The cursor mappers wrap these as rx Func1 functions.
 * Setters for the related objects keep the matching id fields in step, and writeToParcel must list
 * fields in the same order the Parcel constructor reads them.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.sqldelight.RowMapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryEntry implements Parcelable, DiaryTables,
        DiaryTables.Details<DiaryEntry, WeatherInfo, Location>,
        DiaryTables.TitledDetails<DiaryEntry, WeatherInfo, Location> {

    /**
     * The date converter is passed four times, matching the four Calendar columns the creator
     * receives.
     */
    public static final DiaryTables.Schema<DiaryEntry> ENTRY_FACTORY = new DiaryTables.Schema<>(new EntryCreator() {
                @Override
                public DiaryTables create(long id, String title, String content, Calendar created_at, Calendar modified_at, Calendar diary_date, String mood, Boolean is_favourite, Boolean is_deleted, Calendar deletion_date, Long weather_id, Long created_at_location_id, Long attached_location_id, Long title_image_id) {
                    // Delegates to createEntry, which returns the concrete DiaryEntry instead of
                    // the DiaryTables type.
                    return createEntry(id, title, content, created_at,
                            modified_at, diary_date, mood, is_favourite,
                            is_deleted, deletion_date, weather_id,
                            created_at_location_id, attached_location_id, title_image_id);
                }

                public DiaryEntry createEntry(long id, String title, String content, Calendar created_at, Calendar modified_at, Calendar diary_date, String mood,
                                              Boolean is_favourite, Boolean is_deleted, Calendar deletion_date, Long weather_id, Long created_at_location_id, Long attached_location_id, Long title_image_id) {
                    // A null foreign key becomes -1, the same value the no-argument constructor
                    // starts with. An entry with no weather row therefore gets weatherId -1.
                    DiaryEntry entry = new DiaryEntry(id, title, content, created_at, modified_at, diary_date, mood, is_favourite, is_deleted, deletion_date, weather_id == null ? -1 : weather_id, created_at_location_id == null ? -1 : created_at_location_id, attached_location_id == null ? -1 : attached_location_id);
                    // The title image id is set separately because the constructor has no
                    // parameter for it.
                    entry.setTitleImageId(title_image_id);
                    return entry;
                }
            },
            DiaryDatabase.dateConverter, DiaryDatabase.dateConverter,
            DiaryDatabase.dateConverter, DiaryDatabase.dateConverter);

    /**
     * Maps a joined row to an entry plus its weather info and both locations, using the
     * WeatherInfo and Location factories for those parts of the row.
     */
    public static final RowMapper<DiaryEntry> WEATHER_ENTRY_MAPPER = DiaryEntry.ENTRY_FACTORY.diaryEntryMapper(new DiaryTables.DetailsCreator<DiaryEntry, WeatherInfo, Location, DiaryEntry>() {
                @Override
                public DiaryEntry create(DiaryEntry entry, WeatherInfo weatherInfo, Location attachedLoc, Location createdAtLoc) {
                    entry.setWeatherInfo(weatherInfo);
                    // The create parameters arrive attached location first, then creation
                    // location, so each is routed to its own setter here.
                    entry.setAttachedLocation(attachedLoc);
                    // Each of these setters also copies the related object's id into the matching
                    // id field.
                    entry.setCreatedAtLocation(createdAtLoc);
                    return entry;
                }
            },
            WeatherInfo.FACTORY,
            Location.FACTORY);


    /**
     * Same as WEATHER_ENTRY_MAPPER, with one extra subtitle column that goes to setSubtitle.
     */
    public static final RowMapper<DiaryEntry> WEATHER_TITLED_MAPPER = DiaryEntry.ENTRY_FACTORY.titledMapper(new DiaryTables.TitledCreator<DiaryEntry, WeatherInfo, Location, DiaryEntry>() {
                @Override
                public DiaryEntry create(DiaryEntry entry, WeatherInfo weatherInfo, Location attachedLoc, Location createdAtLoc, String subtitle) {
                    entry.setWeatherInfo(weatherInfo);
                    entry.setAttachedLocation(attachedLoc);
                    entry.setCreatedAtLocation(createdAtLoc);
                    entry.setSubtitle(subtitle);
                    return entry;
                }
            },
            WeatherInfo.FACTORY,
            Location.FACTORY);


    /**
     * Adapts the row mapper to rx Func1 so it can be used as a mapping function over cursors.
     */
    public static final Func1<Cursor, DiaryEntry> CURSOR_MAPPER = new Func1<Cursor, DiaryEntry>() {
        @Override
        public DiaryEntry call(Cursor cursor) {
            return DiaryEntry.WEATHER_ENTRY_MAPPER.map(cursor);
        }
    };

    /**
     * Uses the titled mapper, so the cursor must also carry the subtitle column.
     */
    public static final Func1<Cursor, DiaryEntry> EXTENDED_CURSOR_MAPPER = new Func1<Cursor, DiaryEntry>() {
        @Override
        public DiaryEntry call(Cursor cursor) {
            return DiaryEntry.WEATHER_TITLED_MAPPER.map(cursor);
        }
    };

    public static final Parcelable.Creator<DiaryEntry> CREATOR = new Parcelable.Creator<DiaryEntry>() {
        public DiaryEntry createFromParcel(Parcel source) {
            return new DiaryEntry(source);
        }

        public DiaryEntry[] newArray(int size) {
            return new DiaryEntry[size];
        }
    };
    /**
     * -1 marks an entry not yet stored; while id is negative, toContentValues drops _id.
     */
    @Expose
    @SerializedName("id")
    private long id = -1L;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("createdAt")
    private Calendar createdAt;
    @Expose
    @SerializedName("modifiedAt")
    private Calendar modifiedAt;
    @Expose
    @SerializedName("diaryDate")
    private Calendar diaryDate;
    @Expose
    @SerializedName("mood")
    private String mood;
    @Expose
    @SerializedName("isFavourite")
    private Boolean isFavourite;
    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @Expose
    @SerializedName("deletionDate")
    private Calendar deletionDate;
    private long weatherId;
    private long createdAtLocationId;
    private long attachedLocationId;
    @Expose
    @SerializedName("weatherInfo")
    private WeatherInfo weatherInfo;
    @Expose
    @SerializedName("createdAtLocation")
    private Location createdAtLocation;
    @Expose
    @SerializedName("attachedLocation")
    private Location attachedLocation;
    @Expose
    @SerializedName("images")
    private List<ImageItem> images;

    @Expose
    @SerializedName("tags")
    private List<Tag> tags;

    private String subtitle;
    @Expose
    @SerializedName("titleImageId")
    private Long titleImageId;

    /**
     * The id field already starts at -1 from its initializer, so every id here means no row.
     */
    public DiaryEntry() {
        this.weatherId = -1;
        this.createdAtLocationId = -1;
        this.attachedLocationId = -1;
    }

    /**
     * Related objects, images, tags, subtitle and the title image id stay null. The id arguments
     * are stored as given, including -1.
     */
    public DiaryEntry(long id, String title, String content, Calendar createdAt,
                      Calendar modifiedAt, Calendar diaryDate, String mood, Boolean isFavourite,
                      Boolean isDeleted, Calendar deletionDate,
                      long weatherId, long createdAtLocationId, long attachedLocationId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.diaryDate = diaryDate;
        this.mood = mood;
        this.isFavourite = isFavourite;
        this.isDeleted = isDeleted;
        this.deletionDate = deletionDate;
        this.weatherId = weatherId;
        this.createdAtLocationId = createdAtLocationId;
        this.attachedLocationId = attachedLocationId;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Boxed values use readValue so
     * that nulls survive the round trip.
     */
    protected DiaryEntry(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.createdAt = (Calendar) in.readSerializable();
        this.modifiedAt = (Calendar) in.readSerializable();
        this.diaryDate = (Calendar) in.readSerializable();
        this.mood = in.readString();
        this.isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.deletionDate = (Calendar) in.readSerializable();
        this.weatherId = in.readLong();
        this.createdAtLocationId = in.readLong();
        this.attachedLocationId = in.readLong();
        this.weatherInfo = in.readParcelable(WeatherInfo.class.getClassLoader());
        this.createdAtLocation = in.readParcelable(Location.class.getClassLoader());
        this.attachedLocation = in.readParcelable(Location.class.getClassLoader());
        this.images = in.createTypedArrayList(ImageItem.CREATOR);
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.subtitle = in.readString();
        this.titleImageId = (Long) in.readValue(Long.class.getClassLoader());
    }


    public long getId() {
        return id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public Calendar getCreatedAt() {
        return this.createdAt;
    }

    public Calendar getModifiedAt() {
        return this.modifiedAt;
    }

    public Calendar getDiaryDate() {
        return this.diaryDate;
    }

    public String getMood() {
        return this.mood;
    }

    public Boolean getIsFavourite() {
        return this.isFavourite;
    }

    public Boolean getIsDeleted() {
        return this.isDeleted;
    }

    public Calendar getDeletionDate() {
        return this.deletionDate;
    }

    /**
     * Returns the primitive boxed, so the result is never null and is -1 when no weather row is
     * set.
     */
    public Long getWeatherInfoId() {
        return this.weatherId;
    }

    public Long getCreatedAtLocationId() {
        return this.createdAtLocationId;
    }

    public Long getAttachedLocationId() {
        return this.attachedLocationId;
    }

    // Always null; the stored value is returned by getStoredTitleImageId()
    public Long getTitleImageId() {
        return null;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public ContentValues toContentValues() {
        // Column values come from ENTRY_FACTORY.marshal, keyed by column name.
        ContentValues cv = DiaryEntry.ENTRY_FACTORY.marshal(this).getValues();
        // entries without an id get one assigned by the database
        if (id < 0) {
            cv.remove("_id");
        }
        return cv;
    }

    public List<ImageItem> getImages() {
        return this.images;
    }

    public Location getCreatedAtLocation() {
        return createdAtLocation;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiaryDate(Calendar diaryDate) {
        this.diaryDate = diaryDate;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setWeatherId(long weatherId) {
        this.weatherId = weatherId;
    }

    public void setCreatedAtLocationId(long createdAtLocationId) {
        this.createdAtLocationId = createdAtLocationId;
    }

    public void setAttachedLocationId(long attachedLocationId) {
        this.attachedLocationId = attachedLocationId;
    }

    /**
     * A null argument clears the object but leaves weatherId as it was.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        if (weatherInfo != null) {
            this.setWeatherId(weatherInfo.getId());
        }
    }

    /**
     * A null argument leaves createdAtLocationId unchanged.
     */
    public void setCreatedAtLocation(Location createdAtLocation) {
        this.createdAtLocation = createdAtLocation;
        if (createdAtLocation != null) {
            this.setCreatedAtLocationId(createdAtLocation.getId());
        }
    }

    /**
     * A null argument leaves attachedLocationId unchanged.
     */
    public void setAttachedLocation(Location attachedLocation) {
        this.attachedLocation = attachedLocation;
        if (attachedLocation != null) {
            this.setAttachedLocationId(attachedLocation.getId());
        }
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    /**
     * The list is created on the first add, so images stays null until an image is added or
     * setImages is called.
     */
    public void addImage(ImageItem item) {
        if (this.images == null) this.images = new ArrayList<>(5);
        this.images.add(item);
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * This is the value set through setTitleImageId or the factory, and it may be null.
     */
    public Long getStoredTitleImageId() {
        return this.titleImageId;
    }

    public void setTitleImageId(Long titleImageId) {
        this.titleImageId = titleImageId;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor. A null list from
     * writeTypedList is read back as null by createTypedArrayList.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.modifiedAt);
        dest.writeSerializable(this.diaryDate);
        dest.writeString(this.mood);
        dest.writeValue(this.isFavourite);
        dest.writeValue(this.isDeleted);
        dest.writeSerializable(this.deletionDate);
        dest.writeLong(this.weatherId);
        dest.writeLong(this.createdAtLocationId);
        dest.writeLong(this.attachedLocationId);
        dest.writeParcelable(this.weatherInfo, flags);
        dest.writeParcelable(this.createdAtLocation, flags);
        dest.writeParcelable(this.attachedLocation, flags);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.tags);
        dest.writeString(this.subtitle);
        // writeValue is used because titleImageId may be null.
        dest.writeValue(this.titleImageId);
    }
}
