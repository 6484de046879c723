/*
 * Gson-mapped root object of a backup: lists of diary entries, notes, legacy diary rows, drafts
 * and reminders under fixed JSON keys, plus a format version.
 */
package mydiary.soulfromhell.com.diary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.entities.LegacyDiaryEntry;
import mydiary.soulfromhell.com.diary.model.entities.EntryDraft;
import mydiary.soulfromhell.com.diary.model.entities.Reminder;

public class BackupData {
    @Expose
    @SerializedName("diaryEntries")
    public List<DiaryEntry> diaryEntries;
    @Expose
    @SerializedName("noteEntries")
    public List<NoteEntry> noteEntries;

    @Expose
    @SerializedName("diary_data")
    public List<LegacyDiaryEntry> diaryData;
    @Expose
    @SerializedName("notes_data")
    public List<EntryDraft> notesData;
    @Expose
    @SerializedName("tasks_data")
    public List<Reminder> tasksData;

    /**
     * Set by the field initializer, so a backup whose JSON has no version key keeps the value 1.
     */
    @Expose
    @SerializedName("version")
    public int version = 1;
}
