/*
 * Immutable event object: the constructor sets the three public final fields once, and subscribers
 * read them directly, with no getters.
 */
package mydiary.soulfromhell.com.diary.events;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;

/**
 * Posted on the EventBus when an operation on diary entries ends.
 */
public class DiaryEntryEvent {

    /**
     * Records whether the operation reported success. It is set apart from diaryEntry, which may
     * be null either way.
     */
    public final boolean success;
    /**
     * Which operation ended (the backup export posts 2).
     */
    public final int action;
    /**
     * The entry concerned, or null when the operation is not about one entry.
     */
    public final DiaryEntry diaryEntry;

    public DiaryEntryEvent(boolean success, int action, DiaryEntry diaryEntry) {
        this.success = success;
        this.action = action;
        this.diaryEntry = diaryEntry;
    }
}
