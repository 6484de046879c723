/*
 * Tag model used both as a database row and as a chip in a chip view, with the tag name as the
 * chip text. Plain rows come through MARSHAL, while rows from a query that adds a tag count go
 * through MARSHAL_WITH_COUNT, which also stores that count. The cursor maps wrap these mappers for
 * RxJava, and toContentValues goes the other way for writes.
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

/**
 * Tag row model. FACTORY builds it from rows, MARSHAL_WITH_COUNT also fills count, and count and
 * selected are carried only in the parcel.
 */
public class Tag implements Parcelable, com.plumillonforge.android.chipview.Chip, TagModel, TagModel.TagCount<Tag> {
    public static final TagQueries<Tag> FACTORY = new TagQueries<>(new TagFactory<Tag>() {
        @Override
        public Tag create(long _id, String tag,
                          Boolean isDeleted,
                          Integer color,
                          Calendar dateCreated,
                          Boolean isActiveFilter) {
            // The factory's argument order differs from the constructor's, so isActiveFilter moves
            // from last to third here; both neighbours are Boolean, so a swap would still compile
            // and mix up isDeleted and isActiveFilter.
            return new Tag(_id, tag, isActiveFilter, isDeleted, color, dateCreated);
        }
    }, DiaryDatabase.dateConverter);

    /**
     * MARSHAL is declared further down, but it is only read when call runs, by which time class
     * initialisation has set it.
     */
    public static final Func1<Cursor, Tag> CURSOR_MAP = new Func1<Cursor, Tag>() {
        @Override
        public Tag call(Cursor cursor) {
            return MARSHAL.map(cursor);
        }
    };

    public static final Func1<Cursor, Tag> CURSOR_MAP_WITH_COUNT = new Func1<Cursor, Tag>() {
        @Override
        public Tag call(Cursor cursor) {
            return MARSHAL_WITH_COUNT.map(cursor);
        }
    };

    public static final RowMapper<Tag> MARSHAL = FACTORY.rowMapper();

    public static final RowMapper<Tag> MARSHAL_WITH_COUNT = FACTORY.withEntityFactory(new TagCountFactory<Tag, Tag>() {
        @Override
        public Tag create(Tag tag, long tagCount) {
            // The query's extra tagCount column is stored as count, and the same Tag instance is
            // returned.
            tag.setCount(tagCount);
            return tag;
        }
    });

    /**
     * -1 marks a tag with no database id, which is what the name-only and empty constructors
     * leave.
     */
    @Expose
    @SerializedName("id")
    private long tagId = -1;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("isActiveFilter")
    private Boolean isActiveFilter;
    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @Expose
    @SerializedName("color")
    private Integer color;
    @Expose
    @SerializedName("dateCreated")
    private Calendar dateCreated;
    private long count;
    private boolean selected;

    public Tag() {

    }

    public Tag(long tid, String name, Boolean isActiveFilter, Boolean isDeleted, Integer color, Calendar dateCreated) {
        this.tagId = tid;
        this.name = name;
        this.isActiveFilter = isActiveFilter;
        this.isDeleted = isDeleted;
        this.color = color;
        this.dateCreated = dateCreated;
    }

    /**
     * Creates an unsaved tag that carries only a name; every other field stays null and tagId
     * stays -1.
     */
    public Tag(String name) {
        this.name = name;
    }

    public void setId(long tagId) {
        this.tagId = tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActiveFilter(Boolean activeFilter) {
        isActiveFilter = activeFilter;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setDateCreated(Calendar dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public long getId() {
        return tagId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    /**
     * Turns a null field into false, so callers never see null; a stored true returns true.
     */
    @Override
    public Boolean getIsActiveFilter() {
        return !(isActiveFilter == null) && isActiveFilter;
    }

    @Override
    public Integer getColor() {
        return color;
    }

    @Override
    public Calendar getDateCreated() {
        return dateCreated;
    }

    /**
     * The chip text is the tag name, so renaming through setName changes what the chip shows.
     */
    @Override
    public String getText() {
        return name;
    }

    /**
     * Values for all columns come from the factory; a negative tagId drops _id so an insert gets a
     * key assigned by the database, while a saved tag with id 7 keeps _id 7.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = FACTORY.toContentValues(this).getValues();
        // unsaved tags leave the id to the database
        if (tagId < 0) {
            contentValues.remove("_id");
        }
        return contentValues;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Zero unless the tag came through MARSHAL_WITH_COUNT, setCount or a parcel.
     */
    public long getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor. Nullable wrapper fields use writeValue so
     * null survives, and the boolean selected is packed into one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tagId);
        dest.writeString(this.name);
        dest.writeValue(this.isActiveFilter);
        dest.writeValue(this.isDeleted);
        dest.writeValue(this.color);
        dest.writeSerializable(this.dateCreated);
        dest.writeLong(this.count);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Tag(Parcel in) {
        this.tagId = in.readLong();
        this.name = in.readString();
        this.isActiveFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.color = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dateCreated = (Calendar) in.readSerializable();
        this.count = in.readLong();
        // Any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
