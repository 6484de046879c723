/*
 * Note row model shared by the database layer, Gson backups and Android parcels. The generated
 * query factory builds instances from rows through create, MARSHAL and CURSOR_MAP expose that
 * mapping to cursor and RxJava code, and toContentValues turns an instance back into column values
 * for a write. An optional tag list travels with the note for JSON, but it is not part of the row
 * factory and is not written to the parcel.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.sqldelight.RowMapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import rx.functions.Func1;

public class NoteEntry implements Parcelable, Note {
    /**
     * Three date converters cover the three Calendar columns: createdAt, noteDate and
     * deletionDate.
     */
    public static final NoteQueries<NoteEntry> FACTORY = new NoteQueries<>(
            new NoteFactory<NoteEntry>() {
                @Override
                public NoteEntry create(long _id, String title, String content,
                                        Calendar createdAt, Calendar noteDate,
                                        Boolean isCompleted,
                                        Boolean isDeleted,
                                        Calendar deletionDate) {
                    return new NoteEntry(_id, title, content, createdAt, noteDate, isCompleted, isDeleted, deletionDate);
                }
            }, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter, DiaryDatabase.dateConverter);
    public static final RowMapper<NoteEntry> MARSHAL = FACTORY.newMapper();

    public static final Func1<Cursor, NoteEntry> CURSOR_MAP = new Func1<Cursor, NoteEntry>() {
        @Override
        public NoteEntry call(Cursor cursor) {
            return MARSHAL.map(cursor);
        }
    };

    /**
     * Serialized under the key "tag" even though it holds a list; it starts null and is created
     * lazily by addTag.
     */
    @Expose
    @SerializedName("tag")
    private List<Tag> tags;
    /**
     * -1 means the note has no database id yet; toContentValues treats any negative value this
     * way.
     */
    @Expose
    @SerializedName("id")
    private long noteId = -1;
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
    @SerializedName("noteDate")
    private Calendar noteDate;
    @Expose
    @SerializedName("isCompleted")
    private Boolean isCompleted;
    @Expose
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @Expose
    @SerializedName("deletionDate")
    private Calendar deletionDate;


    public NoteEntry() {

    }

    public NoteEntry(long noteId, String title, String content,
                     Calendar createdAt, Calendar noteDate,
                     Boolean isCompleted, Boolean isDeleted,
                     Calendar deletionDate) {
        this.noteId = noteId;
        this.title = title;
        this.content = content;
        this.createdAt = createdAt;
        this.noteDate = noteDate;
        this.isCompleted = isCompleted;
        this.isDeleted = isDeleted;
        this.deletionDate = deletionDate;
    }

    @Override
    public long getId() {
        return noteId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Calendar getCreatedAt() {
        return createdAt;
    }

    @Override
    public Calendar getNoteDate() {
        return noteDate;
    }

    @Override
    public Boolean getCompleted() {
        return isCompleted;
    }

    @Override
    public Boolean getDeleted() {
        return isDeleted;
    }

    @Override
    public Calendar getDeletionDate() {
        return deletionDate;
    }

    public void setId(long noteId) {
        this.noteId = noteId;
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

    public void setNoteDate(Calendar noteDate) {
        this.noteDate = noteDate;
    }

    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }

    /**
     * Returns the first element, which is the most recently added tag because addTag inserts at
     * index 0; returns null when the list is absent or empty.
     */
    public Tag getTag() {
        return tags != null && tags.size() > 0 ? tags.get(0) : null;
    }

    /**
     * Inserts at the front and never removes, so adding A then B leaves [B, A] and getTag returns
     * B; duplicates are kept.
     */
    public void addTag(Tag tag) {
        if (tags == null) {
            tags = new ArrayList<>(1);
        }
        tags.add(0, tag);
    }

    /**
     * Builds values for every column through the factory, then for an unsaved note (noteId -1, or
     * any negative) drops _id so an insert lets the database assign one; a saved note with id 42
     * keeps _id 42 in the values.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = FACTORY.toValues(this).getValues();
        // unsaved entries leave the id to the database
        if (noteId < 0) {
            contentValues.remove("_id");
        }
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calendars go through writeSerializable and Booleans through writeValue, both of which carry
     * null; the order must match the Parcel constructor. Tags are not written, so a note read back
     * from a parcel has no tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.noteId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.noteDate);
        dest.writeValue(this.isCompleted);
        dest.writeValue(this.isDeleted);
        dest.writeSerializable(this.deletionDate);
    }

    /**
     * Mirror of writeToParcel; each Boolean comes back as null, true or false exactly as it was
     * written.
     */
    protected NoteEntry(Parcel in) {
        this.noteId = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.createdAt = (Calendar) in.readSerializable();
        this.noteDate = (Calendar) in.readSerializable();
        this.isCompleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.deletionDate = (Calendar) in.readSerializable();
    }

    public static final Parcelable.Creator<NoteEntry> CREATOR = new Parcelable.Creator<NoteEntry>() {
        @Override
        public NoteEntry createFromParcel(Parcel source) {
            return new NoteEntry(source);
        }

        @Override
        public NoteEntry[] newArray(int size) {
            return new NoteEntry[size];
        }
    };
}
