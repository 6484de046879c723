/*
 * Image model that carries ids for an owning note entry and diary entry, and serves as a database
 * row, a Gson object with explicit serialized names, and a Parcelable. FACTORY turns decoded
 * column values into an ImageItem through the builder, with the date converter supplied for the
 * Calendar columns. DEFAULT_MAPPER and CURSOR_MAPPER read rows through FACTORY. The builder's
 * constructor is private, so builders can only be made inside this class, as FACTORY does. The
 * Parcel constructor must read fields in the order writeToParcel writes them.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.sqldelight.RowMapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.functions.Func1;

import java.util.Calendar;

public class ImageItem implements Parcelable, ImageItemStatements {

    /**
     * Two date converters, matching the two Calendar columns dateAdded and deletionDate.
     */
    public static final ImageItemStatements.ImageItemQueries<ImageItem> FACTORY = new ImageItemStatements.ImageItemQueries<ImageItem>(new ImageItemFactory() {
        @Override
        public ImageItemStatements create(long id, String path, String fileName, String description, Calendar dateAdded, Long noteEntryId, Long diaryEntryId, Boolean isDeleted, Calendar deletionDate, Boolean isHeaderImage) {
            return createImageItem(id, path, fileName, description, dateAdded, noteEntryId, diaryEntryId, isDeleted, deletionDate, isHeaderImage);
        }

        public ImageItem createImageItem(long id, String path, String fileName, String description, Calendar dateAdded, Long noteEntryId, Long diaryEntryId, Boolean isDeleted, Calendar deletionDate, Boolean isHeaderImage) {
            // Every column value is copied into the builder, so build() produces a fully populated
            // item.
            return new ImageItemBuilder()
                    .setId(id)
                    .setPath(path)
                    .setFileName(fileName)
                    .setDescription(description)
                    .setDateAdded(dateAdded)
                    .setNoteEntryId(noteEntryId)
                    .setDiaryEntryId(diaryEntryId)
                    .setIsHeaderImage(isHeaderImage)
                    .setIsDeleted(isDeleted)
                    .setDeletionDate(deletionDate)
                    .build();
        }
    }, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter);

    /**
     * DEFAULT_MAPPER is declared below but is read only when call runs, after static
     * initialization has finished, so the forward reference does not see null.
     */
    public static final Func1<Cursor, ImageItem> CURSOR_MAPPER = new Func1<Cursor, ImageItem>() {
        @Override
        public ImageItem call(Cursor cursor) {
            return ImageItem.DEFAULT_MAPPER.map(cursor);
        }
    };
    /**
     * Reads rows through FACTORY's creator.
     */
    public static final RowMapper<ImageItem> DEFAULT_MAPPER = ImageItem.FACTORY.newMapper();
    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
    /**
     * -1 until an id is set. Items made through the builder get 0 unless setId is called.
     */
    @Expose
    @SerializedName("id")
    private long id = -1;
    @Expose
    @SerializedName("path")
    private String path;
    @Expose
    @SerializedName("fileName")
    private String fileName;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("dateAdded")
    private Calendar dateAdded;
    @Expose
    @SerializedName("noteEntryId")
    private Long noteEntryId;
    @Expose
    @SerializedName("diaryEntryId")
    private Long diaryEntryId;
    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    /**
     * May hold null; getIsHeaderImage reads null as false.
     */
    @Expose
    @SerializedName("isHeaderImage")
    private Boolean isHeaderImage;
    @Expose
    @SerializedName("deletionDate")
    private Calendar deletionDate;

    /**
     * Leaves id at -1 and every other field null.
     */
    public ImageItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Boxed values use readValue, so
     * nulls round-trip.
     */
    protected ImageItem(Parcel in) {
        this.id = in.readLong();
        this.path = in.readString();
        this.fileName = in.readString();
        this.description = in.readString();
        this.dateAdded = (Calendar) in.readSerializable();
        this.noteEntryId = (Long) in.readValue(Long.class.getClassLoader());
        this.diaryEntryId = (Long) in.readValue(Long.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isHeaderImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.deletionDate = (Calendar) in.readSerializable();
    }


    /**
     * The setters only assign, so mixing setter calls with direct assignment gives the same
     * field-by-field copy.
     */
    private ImageItem(ImageItemBuilder builder) {
        this.setId(builder.id);
        this.setPath(builder.path);
        this.setFileName(builder.fileName);
        this.setDescription(builder.description);
        this.setDateAdded(builder.dateAdded);
        this.setNoteEntryId(builder.noteEntryId);
        this.setDiaryEntryId(builder.diaryEntryId);
        this.isDeleted = builder.isDeleted;
        this.isHeaderImage = builder.isHeaderImage;
        this.setDeletionDate(builder.deletionDate);
    }

    public long getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public String getDescription() {
        return this.description;
    }

    public Calendar getDateAdded() {
        return this.dateAdded;
    }

    public Long getNoteEntryId() {
        return this.noteEntryId;
    }

    public Long getDiaryEntryId() {
        return this.diaryEntryId;
    }

    /**
     * Unlike getIsHeaderImage, this can return null.
     */
    public Boolean getIsDeleted() {
        return this.isDeleted;
    }

    /**
     * Never returns null, because an unset flag counts as false.
     */
    public Boolean getIsHeaderImage() {
        return this.isHeaderImage != null ? this.isHeaderImage : false;
    }

    public Calendar getDeletionDate() {
        return this.deletionDate;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setDateAdded(Calendar dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setNoteEntryId(Long noteEntryId) {
        this.noteEntryId = noteEntryId;
    }

    public void setDiaryEntryId(Long diaryEntryId) {
        this.diaryEntryId = diaryEntryId;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setDeletionDate(Calendar deletionDate) {
        this.deletionDate = deletionDate;
    }

    public void setIsHeaderImage(Boolean isHeaderImage) {
        this.isHeaderImage = isHeaderImage;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Boxed fields use writeValue and Calendars use writeSerializable, both of which accept null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeString(this.description);
        dest.writeSerializable(this.dateAdded);
        dest.writeValue(this.noteEntryId);
        dest.writeValue(this.diaryEntryId);
        dest.writeValue(this.isDeleted);
        dest.writeValue(this.isHeaderImage);
        dest.writeSerializable(this.deletionDate);
    }

    /**
     * Mutable builder whose setters return it for chaining. Its private constructor keeps creation
     * inside ImageItem.
     */
    public static final class ImageItemBuilder {
        /**
         * A primitive field, so it defaults to 0 rather than the item's -1 when setId is never
         * called.
         */
        private long id;
        private String path;
        private String fileName;
        private String description;
        private Calendar dateAdded;
        private Long noteEntryId;
        private Long diaryEntryId;
        private Boolean isDeleted;
        private Boolean isHeaderImage;
        private Calendar deletionDate;

        private ImageItemBuilder() {
        }

        public ImageItemBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public ImageItemBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ImageItemBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public ImageItemBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ImageItemBuilder setDateAdded(Calendar dateAdded) {
            this.dateAdded = dateAdded;
            return this;
        }

        public ImageItemBuilder setNoteEntryId(Long noteEntryId) {
            this.noteEntryId = noteEntryId;
            return this;
        }

        public ImageItemBuilder setDiaryEntryId(Long diaryEntryId) {
            this.diaryEntryId = diaryEntryId;
            return this;
        }

        public ImageItemBuilder setIsDeleted(Boolean isDeleted) {
            this.isDeleted = isDeleted;
            return this;
        }

        public ImageItemBuilder setIsHeaderImage(Boolean isHeaderImage) {
            this.isHeaderImage = isHeaderImage;
            return this;
        }

        public ImageItemBuilder setDeletionDate(Calendar deletionDate) {
            this.deletionDate = deletionDate;
            return this;
        }

        /**
         * Values are copied at build time, so later builder calls do not change an item already
         * built. Calendar objects are shared, not copied.
         */
        public ImageItem build() {
            return new ImageItem(this);
        }
    }
}
