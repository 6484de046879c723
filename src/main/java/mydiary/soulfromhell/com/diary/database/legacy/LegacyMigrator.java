/*
 * Reads the older app's "data" database and converts its contents into the new schema. Diary rows
 * become DiaryEntries, each with a linked WeatherInfo row; notes become Notes; and tasks become
 * Notes, each tied through NoteTags to a new colour Tag. migrateAll writes through the database
 * handle it is given, and at the end it sets the migrated flag whether or not any table failed.
 * Static helpers turn the old app's integer codes for mood, weather and colour into the new forms.
 * Three getters read the stored password, security question and answer from the old passwords
 * table.
 */
package mydiary.soulfromhell.com.diary.database.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.soulfromhell.myvampdiary.R;
import com.zheko.emoji.icons.Emojicon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;

public class LegacyMigrator {

    /**
     * Created lazily without locking; the class holds no other state, so callers share this one
     * object.
     */
    private static LegacyMigrator instance;

    public static LegacyMigrator getInstance() {
        if (instance == null) {
            instance = new LegacyMigrator();
        }
        return instance;
    }

    /**
     * Returns the password column of the first row of passwords; the result is null when there is
     * no file, no row, or an exception, which is logged.
     */
    public String getPassword(Context context) {
        String password = null;
        // Checked before opening, because going through LegacyDatabase would otherwise create an
        // empty "data" file.
        if (databaseExists(context, "data")) {
            try (Cursor q = LegacyDatabase.getDatabase(context).query("passwords", null,
                    null, null, null, null, null)) {
                if (q != null && q.moveToFirst()) {
                    password = q.getString(q.getColumnIndex("password"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }
        }
        return password;
    }

    public String getSecurityQuestion(Context context) {
        String question = null;
        // Same first-row read as getPassword but on the squest column, and with no file check
        // before opening; any exception is logged and leaves the result null.
        try (Cursor q = LegacyDatabase.getDatabase(context).query("passwords", null,
                null, null, null, null, null)) {
            if (q != null && q.moveToFirst()) {
                question = q.getString(q.getColumnIndex("squest"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(e);
        }
        return question;
    }

    public String getSecurityAnswer(Context context) {
        String answer = null;
        // Reads the sansw column of the first row; the result is null when there is no row or an
        // exception is caught.
        try (Cursor q = LegacyDatabase.getDatabase(context).query("passwords", null,
                null, null, null, null, null)) {
            if (q != null && q.moveToFirst()) {
                answer = q.getString(q.getColumnIndex("sansw"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(e);
        }
        return answer;
    }

    public void migrateAll(Context context, SQLiteDatabase database) {
        // With no legacy file there is nothing to copy, so only the flag is set and no analytics
        // event is logged.
        if (!databaseExists(context, "data")) {
            PreferenceHelper.setDataMigrated(context, true);
        } else {
            // The old rows keep date and time as separate strings in these patterns; parsing uses
            // the device's default locale and time zone.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat inputTimeFormat = new SimpleDateFormat("HH:mm");

            // Reads every column and row of the old diary table; a null cursor skips the table.
            Cursor c = LegacyDatabase.getDatabase(context).query("diary", null,
                    null, null, null, null, null);
            if (c != null) {
                try {
                    int titleIndex = c.getColumnIndex("title");
                    int contentIndex = c.getColumnIndex("entry");
                    int dateIndex = c.getColumnIndex("date");
                    c.getColumnIndex("day");
                    int time = c.getColumnIndex("time");
                    int mood = c.getColumnIndex("mood");
                    int weather = c.getColumnIndex("weather");

                    // These two Calendars are reused for every row: d takes the parsed day, t the
                    // parsed time, and the hour and minute of t are copied onto d.
                    Calendar d = Calendar.getInstance();
                    Calendar t = Calendar.getInstance();

                    // An empty table inserts nothing but still logs success, with value 0.
                    while (c.moveToNext()) {
                        DiaryEntry diaryEntry = new DiaryEntry();
                        diaryEntry.setTitle(c.getString(titleIndex));
                        diaryEntry.setContent(c.getString(contentIndex));
                        // The old mood is an integer index that getEmojiForMood turns into an
                        // emoji string, or into null for values of 31 and above.
                        diaryEntry.setMood(getEmojiForMood(c.getInt(mood)));
                        // Parsing a date alone gives midnight, so a row whose time is "21:05"
                        // leaves d at 21:05:00.000 on the parsed day.
                        d.setTime(inputDateFormat.parse(c.getString(dateIndex)));
                        t.setTime(inputTimeFormat.parse(c.getString(time)));
                        d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                        d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                        diaryEntry.setCreatedAt(d);
                        diaryEntry.setDiaryDate(d);

                        // The WeatherInfo row is inserted first, so its generated id can be stored
                        // on the entry before the entry itself is inserted.
                        WeatherInfo weatherInfo = buildWeatherInfo(diaryEntry, c.getInt(weather));
                        weatherInfo.setId(database.insert("WeatherInfo", null, weatherInfo.toContentValues()));
                        diaryEntry.setWeatherId(weatherInfo.getId());

                        // The insert result is not checked; SQLiteDatabase.insert returns -1 on
                        // failure instead of throwing, so the loop continues.
                        database.insert("DiaryEntries", null, diaryEntry.toContentValues());
                    }

                    // Reached only when the loop finished; value is the cursor's row count.
                    Bundle p = new Bundle();
                    p.putString("content_type", "diary");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(true));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } catch (Exception e) {
                    e.printStackTrace();
                    DiaryApplication.getInstance().getTracker().logException(e);

                    Bundle p = new Bundle();
                    p.putString("content_type", "diary");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(false));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } finally {
                    // Closing in finally releases the cursor whether the loop finished or threw.
                    c.close();
                }
            }
            // Notes get the same date and time handling as diary rows, with no mood or weather.
            c = LegacyDatabase.getDatabase(context).query("notes", null,
                    null, null, null, null, null);
            if (c != null) {
                try {
                    int titleIndex = c.getColumnIndex("title");
                    int contentIndex = c.getColumnIndex("note");
                    int dateIndex = c.getColumnIndex("date");
                    int time = c.getColumnIndex("time");

                    Calendar d = Calendar.getInstance();
                    Calendar t = Calendar.getInstance();

                    while (c.moveToNext()) {
                        NoteEntry noteEntry = new NoteEntry();
                        noteEntry.setTitle(c.getString(titleIndex));
                        noteEntry.setContent(c.getString(contentIndex));
                        noteEntry.setCompleted(false);
                        d.setTime(inputDateFormat.parse(c.getString(dateIndex)));
                        t.setTime(inputTimeFormat.parse(c.getString(time)));
                        d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                        d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                        noteEntry.setCreatedAt(d);
                        noteEntry.setNoteDate(d);

                        database.insert("Notes", null, noteEntry.toContentValues());
                    }
                    Bundle p = new Bundle();
                    p.putString("content_type", "note");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(true));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } catch (Exception e) {
                    e.printStackTrace();
                    DiaryApplication.getInstance().getTracker().logException(e);

                    Bundle p = new Bundle();
                    p.putString("content_type", "note");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(false));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } finally {
                    c.close();
                }
            }
            // Tasks also become Notes; each task's colour index turns into its own Tag, linked
            // through NoteTags.
            c = LegacyDatabase.getDatabase(context).query("tasks", null,
                    null, null, null, null, null);
            if (c != null) {
                try {
                    int titleIndex = c.getColumnIndex("title");
                    int contentIndex = c.getColumnIndex("note");
                    int colorIndex = c.getColumnIndex("color");
                    int dueDateIndex = c.getColumnIndex("due_date");
                    int startTimeIndex = c.getColumnIndex("start_time");

                    Calendar d = Calendar.getInstance();
                    Calendar t = Calendar.getInstance();

                    while (c.moveToNext()) {
                        NoteEntry noteEntry = new NoteEntry();
                        noteEntry.setTitle(c.getString(titleIndex));
                        noteEntry.setContent(c.getString(contentIndex));
                        noteEntry.setCompleted(false);

                        String date = c.getString(dueDateIndex);
                        String time = c.getString(startTimeIndex);

                        // An empty or null due date falls back to the current moment.
                        if (!TextUtils.isEmpty(date)) {
                            d.setTime(inputDateFormat.parse(date));
                        } else {
                            d.setTimeInMillis(System.currentTimeMillis());
                        }
                        // With no start time, the note is placed at 00:00 of its day. Seconds and
                        // milliseconds are left as they were, which after the current-time
                        // fallback are the current ones.
                        if (!TextUtils.isEmpty(time)) {
                            t.setTime(inputTimeFormat.parse(time));
                            d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                            d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                        } else {
                            d.set(Calendar.HOUR_OF_DAY, 0);
                            d.set(Calendar.MINUTE, 0);
                        }
                        noteEntry.setCreatedAt(d);
                        noteEntry.setNoteDate(d);

                        int colorIndexValue = c.getInt(colorIndex);

                        // A new Tag is made for every task, so tasks with the same colour get
                        // separate Tag rows; only the creation date and colour are set here.
                        Tag tag = new Tag();
                        tag.setDateCreated(d);
                        tag.setColor(getColorForIndex(context, colorIndexValue));

                        noteEntry.addTag(tag);

                        // Both inserts return the new row ids, and the NoteTags row below pairs
                        // them.
                        long noteId = database.insert("Notes", null, noteEntry.toContentValues());
                        long tagId = database.insert("Tags", null, tag.toContentValues());

                        ContentValues values = new ContentValues();
                        values.put("noteId", noteId);
                        values.put("tagId", tagId);

                        database.insert("NoteTags", null, values);
                    }
                    Bundle p = new Bundle();
                    p.putString("content_type", "task");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(true));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } catch (Exception e) {
                    e.printStackTrace();
                    DiaryApplication.getInstance().getTracker().logException(e);

                    Bundle p = new Bundle();
                    p.putString("content_type", "task");
                    p.putString("value", String.valueOf(c.getCount()));
                    p.putString("success", Boolean.toString(false));
                    DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
                } finally {
                    c.close();
                }
            }

            // Set after all three tables whatever their outcome, so a later
            // PreferenceHelper.isDataMigrated check skips migration.
            PreferenceHelper.setDataMigrated(context, true);

            // This final event carries only success true, and it is logged even when a table
            // reported failure above.
            Bundle p = new Bundle();
            p.putString("success", Boolean.toString(true));
            DiaryApplication.getInstance().getTracker().logEvent("migrate_data", p);
        }
    }

    /**
     * Maps the old colour index to a colour value: 1 to 7 give purple through blue. Because the
     * default label sits before case 0, 0 and every other value, negatives included, fall through
     * to white.
     */
    public static int getColorForIndex(Context context, int index) {
        int color;
        switch (index) {
            default:
            case 0:
                color = ContextCompat.getColor(context, R.color.md_500_white);
                break;
            case 1:
                color = ContextCompat.getColor(context, R.color.md_500_purple);
                break;
            case 2:
                color = ContextCompat.getColor(context, R.color.md_500_pink);
                break;
            case 3:
                color = ContextCompat.getColor(context, R.color.md_500_red);
                break;
            case 4:
                color = ContextCompat.getColor(context, R.color.md_500_orange);
                break;
            case 5:
                color = ContextCompat.getColor(context, R.color.md_500_yellow);
                break;
            case 6:
                color = ContextCompat.getColor(context, R.color.md_500_green);
                break;
            case 7:
                color = ContextCompat.getColor(context, R.color.md_500_blue);
                break;
        }
        return color;
    }

    /**
     * The array lookup comes before the switch, so an index outside 0 to 14 throws
     * ArrayIndexOutOfBoundsException. diaryEntry must already have its diary date set.
     */
    public static WeatherInfo buildWeatherInfo(DiaryEntry diaryEntry, int index) {
        // Positions line up with the switch cases below; "rain" appears at both 5 and 8.
        String[] mainDescriptions = {"sunny", "moon", "eclipse", "clear night", "sunny with clouds", "rain",
                "fog", "cloudy", "rain", "snow", "storm", "sunny with snow", "hail", "sleet", "rainbow"};
        WeatherInfo weatherInfo = new WeatherInfo();
        // A copy, so moving the weather's hour below leaves the entry's own date alone.
        weatherInfo.setDate((Calendar) diaryEntry.getDiaryDate().clone());
        weatherInfo.setMainCondition(mainDescriptions[index]);

        // Sunrise is fixed at 06:30 and sunset at 20:00 on the entry's day; seconds and
        // milliseconds keep the entry's values.
        Calendar sunrise = Calendar.getInstance();
        sunrise.setTimeInMillis(diaryEntry.getDiaryDate().getTimeInMillis());
        sunrise.set(Calendar.HOUR_OF_DAY, 6);
        sunrise.set(Calendar.MINUTE, 30);
        weatherInfo.setSunrise(sunrise);

        Calendar sunset = Calendar.getInstance();
        sunset.setTimeInMillis(diaryEntry.getDiaryDate().getTimeInMillis());
        sunset.set(Calendar.HOUR_OF_DAY, 20);
        sunset.set(Calendar.MINUTE, 0);
        weatherInfo.setSunset(sunset);

        // Indices 1, 2, 3 and 5 move only the weather's date to hour 21, keeping its minute.
        switch (index) {
            case 0:
                weatherInfo.setConditionId(800);
                break;
            case 1:
                weatherInfo.setConditionId(800);
                weatherInfo.getDate().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 2:
                weatherInfo.setConditionId(800);
                weatherInfo.getDate().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 3:
                weatherInfo.setConditionId(800);
                weatherInfo.getDate().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 4:
                weatherInfo.setConditionId(801);
                break;
            case 5:
                weatherInfo.setConditionId(802);
                weatherInfo.getDate().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 6:
                weatherInfo.setConditionId(741);
                break;
            case 7:
                weatherInfo.setConditionId(802);
                break;
            case 8:
                weatherInfo.setConditionId(500);
                break;
            case 9:
                weatherInfo.setConditionId(601);
                break;
            case 10:
                weatherInfo.setConditionId(211);
                break;
            case 11:
                weatherInfo.setConditionId(600);
                break;
            case 12:
                weatherInfo.setConditionId(601);
                break;
            case 13:
                weatherInfo.setConditionId(601);
                break;
            case 14:
                weatherInfo.setConditionId(500);
                break;
            default:
                break;
        }
        return weatherInfo;
    }

    /**
     * Only checks that a file exists at the app's database path for that name; nothing is opened.
     */
    public static boolean databaseExists(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Builds the 31-entry table on every call. Mood 0 to 30 returns that emoji's string, 31 or
     * more returns null, and a negative mood throws ArrayIndexOutOfBoundsException.
     */
    public static String getEmojiForMood(int mood) {
        Emojicon[] moodsEmoji = {Emojicon.fromCodePoint(0x1F600), Emojicon.fromCodePoint(0x1F610), Emojicon.fromCodePoint(0x1F47D), Emojicon.fromCodePoint(0x1F495),
                Emojicon.fromCodePoint(0x1F624), Emojicon.fromCodePoint(0x1F61F), Emojicon.fromCodePoint(0x1F914), Emojicon.fromCodePoint(0x1F632),
                Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F912), Emojicon.fromCodePoint(0x1F60F), Emojicon.fromCodePoint(0x1F611),
                Emojicon.fromCodePoint(0x1F62D), Emojicon.fromCodePoint(0x1F498), Emojicon.fromCodePoint(0x1F628), Emojicon.fromCodePoint(0x1F910),
                Emojicon.fromCodePoint(0x1F467), Emojicon.fromCodePoint(0x1F4B0), Emojicon.fromCodePoint(0x1F60B), Emojicon.fromCodePoint(0x1F606),
                Emojicon.fromCodePoint(0x1F642), Emojicon.fromCodePoint(0x1F494), Emojicon.fromCodePoint(0x1F608), Emojicon.fromCodePoint(0x1F619),
                Emojicon.fromCodePoint(0x1F622), Emojicon.fromCodePoint(0x1F913), Emojicon.fromCodePoint(0x1F633), Emojicon.fromCodePoint(0x1F62E),
                Emojicon.fromCodePoint(0x1F615), Emojicon.fromCodePoint(0x1F621), Emojicon.fromChar('\u270c')};
        if (mood < moodsEmoji.length) {
            return moodsEmoji[mood].getEmoji();
        } else {
            return null;
        }
    }
}
