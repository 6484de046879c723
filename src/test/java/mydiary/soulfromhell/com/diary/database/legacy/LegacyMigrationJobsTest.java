/*
 * Tests that a first start of the app takes over the old app's "data" database. Old diary entries,
 * notes and tasks must appear in the new tables, and the old password must become the new PIN:
 * silently when it is all digits, otherwise through LegacyPasswordActivity and a new-PIN flow.
 * Each test first clears the database singletons with freshProcess, then writes the old database
 * with oldAppDatabase, then starts MainActivity. The old file must exist before the app creates
 * its own database, which is why OldAppInstalled writes it inside Application.onCreate before
 * calling super.
 */
package mydiary.soulfromhell.com.diary.database.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.text.format.DateFormat;
import android.widget.EditText;

import com.soulfromhell.myvampdiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.helper.AuthHelper;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.PinLockJobsTest;
import mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The old app's password and data, taken over by the new app's first start. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationJobsTest {

    /** The old app's files are on the device before the new app first starts. */
    public static class OldAppInstalled extends DiaryApplication {
        @Override
        public void onCreate() {
            // Order matters: the singletons are cleared and the old file written before
            // super.onCreate, so the app's start-up code sees the old data. A null password means
            // the old app had no password row.
            freshProcess();
            oldAppDatabase(this, null);
            super.onCreate();
        }
    }

    /**
     * Robolectric keeps the app's static fields from one test to the next in the same JVM; a new
     * process starts without the database singletons of the last one.
     */
    static void freshProcess() {
        try {
            // Only static fields that are not final are reset, since reflection cannot set a
            // static final field.
            for (Class<?> type : new Class<?>[]{DiaryDatabase.class, LegacyDatabase.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        // An open helper is closed before its field is nulled, so the next
                        // getInstance opens the newly written file rather than reusing a
                        // connection from the last test.
                        if (field.get(null) instanceof SQLiteOpenHelper) ((SQLiteOpenHelper) field.get(null)).close();
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void oldAppDatabase(Context context, String password) {
        // getDatabasePath places the file where the app looks for its databases; the parent
        // directory may not exist yet on a fresh test file system.
        File file = context.getDatabasePath("data");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE passwords (_id INTEGER PRIMARY KEY, password TEXT, squest TEXT, sansw TEXT)");
        db.execSQL("CREATE TABLE diary (_id INTEGER PRIMARY KEY, title TEXT, entry TEXT, date TEXT, day TEXT, time TEXT, mood INTEGER, weather INTEGER)");
        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, date TEXT, time TEXT)");
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, color INTEGER, due_date TEXT, start_time TEXT)");
        // With no password, no passwords row is written; the migration must then show no password
        // screen at all.
        if (password != null) {
            // The secret question's answer is "Rex", which secretAnswerAlsoLeadsToANewPin uses.
            db.execSQL("INSERT INTO passwords (password, squest, sansw) VALUES (?, 'First pet?', 'Rex')", new Object[]{password});
        }
        db.execSQL("INSERT INTO diary (title, entry, date, day, time, mood, weather) VALUES ('Night walk', 'Moonlight', '03.04.2015', 'Fri', '07:45', 0, 1)");
        db.execSQL("INSERT INTO diary (title, entry, date, day, time, mood, weather) VALUES ('Rainy day', 'Wet', '05.04.2015', 'Sun', '18:10', 12, 8)");
        db.execSQL("INSERT INTO notes (title, note, date, time) VALUES ('Shopping', 'Milk', '06.04.2015', '09:00')");
        // The two tasks cover both cases: the first has a due date and no start time, the second a
        // start time and no due date.
        db.execSQL("INSERT INTO tasks (title, note, color, due_date, start_time) VALUES ('Call mum', 'Sunday', 3, '07.04.2015', '')");
        db.execSQL("INSERT INTO tasks (title, note, color, due_date, start_time) VALUES ('Pay rent', '', 7, '', '10:30')");
        // Version 1 is the version the old app's schema is given here.
        db.setVersion(1);
        db.close();
    }

    @Test
    @Config(application = OldAppInstalled.class)
    public void oldEntriesNotesAndTasksShowInTheNewApp() {
        MainActivity main = TestSupport.startApp();
        assertNull("no old password, no password screen", shadowOf(main).getNextStartedActivity());
        // Polls until both migrated titles are on screen, since the migration finishes
        // asynchronously after start.
        TestSupport.idleUntil(() -> PinLockJobsTest.texts(main).contains("Night walk") && PinLockJobsTest.texts(main).contains("Rainy day"));
        ((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu().performIdentifierAction(R.id.nav_notes_tasks, 0);
        TestSupport.idleUntil(() -> PinLockJobsTest.texts(main).containsAll(Arrays.asList("Shopping", "Call mum", "Pay rent")));

        SQLiteDatabase db = DiaryDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT e.mood, e.diaryDate, w.date, w.mainCondition, w.conditionId FROM DiaryEntries e"
                + " JOIN WeatherInfo w ON w._id = e.weatherInfoId WHERE e.title = ?", new String[]{"Night walk"})) {
            assertTrue(c.moveToFirst());
            // Mood 0 must be stored as the string made from that single code point.
            assertEquals(new String(Character.toChars(0x1F600)), c.getString(0));
            assertEquals("07:45", at("HH:mm", c.getLong(1)));
            // The entry's time is 07:45 and its weather record's time is 21:45, both read in the
            // device's time zone.
            assertEquals("21:45", at("HH:mm", c.getLong(2)));
            assertEquals("moon", c.getString(3));
            assertEquals(800, c.getInt(4));
        }
        try (Cursor c = db.rawQuery("SELECT t.color, n.noteDate FROM Notes n JOIN NoteTags nt ON nt.noteId = n._id"
                + " JOIN Tags t ON t._id = nt.tagId ORDER BY n._id", null)) {
            assertTrue(c.moveToFirst());
            // Tasks become notes that carry a tag, and the old task colour picks the tag colour: 3
            // gives md_500_red and 7 gives md_500_blue.
            assertEquals(main.getResources().getColor(R.color.md_500_red), c.getInt(0));
            // A task with only a due date becomes a note at midnight on that date; one with only a
            // start time keeps 10:30.
            assertEquals("07.04.2015 00:00", at("dd.MM.yyyy HH:mm", c.getLong(1)));
            assertTrue(c.moveToNext());
            assertEquals(main.getResources().getColor(R.color.md_500_blue), c.getInt(0));
            assertEquals("10:30", at("HH:mm", c.getLong(1)));
        }
    }

    @Test
    public void digitsOnlyPasswordBecomesThePinSilently() {
        freshProcess();
        oldAppDatabase(RuntimeEnvironment.getApplication(), "4321");
        MainActivity main = TestSupport.startApp();
        // A digits-only old password becomes the PIN with no screen in between.
        assertEquals("4321", AuthHelper.getPin());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void oldPasswordLeadsToANewPinOnce() {
        LegacyPasswordActivity legacy = legacyPasswordScreen("s3cret");
        EditText input = legacy.findViewById(R.id.legacy_password);
        input.setText("wrong");
        legacy.findViewById(R.id.lp_next).performClick();
        // A wrong password leaves the user on the screen with an error on the field's wrapper.
        assertNotNull(((TextInputLayout) legacy.findViewById(R.id.legacy_password_wrapper)).getError());
        input.setText("s3cret");
        legacy.findViewById(R.id.lp_next).performClick();
        LoginActivity login = TestSupport.startNext(legacy, LoginActivity.class);
        // The right password leads to LoginActivity in flow type 3; the PIN is typed twice, so the
        // same value is entered in both steps.
        assertEquals(3, login.getFlowType());
        PinLockJobsTest.type(login, "9876");
        PinLockJobsTest.type(login, "9876");
        assertEquals("9876", AuthHelper.getPin());
        MainActivity again = TestSupport.startApp();
        // A second start opens no screen, so the legacy password check happens only once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void secretAnswerAlsoLeadsToANewPin() {
        LegacyPasswordActivity legacy = legacyPasswordScreen("s3cret");
        // Switches the same input to accept the secret answer instead of the password.
        legacy.findViewById(R.id.lp_forgot_pass).performClick();
        EditText input = legacy.findViewById(R.id.legacy_password);
        input.setText("rex");
        legacy.findViewById(R.id.lp_next).performClick();
        // "rex" is rejected and "Rex" accepted, so the answer must match its case exactly.
        assertNotNull(((TextInputLayout) legacy.findViewById(R.id.legacy_password_wrapper)).getError());
        input.setText("Rex");
        legacy.findViewById(R.id.lp_next).performClick();
        assertEquals(3, TestSupport.startNext(legacy, LoginActivity.class).getFlowType());
    }

    /** The old app with a password, its legacy password screen opened by the new app's start. */
    private static LegacyPasswordActivity legacyPasswordScreen(String password) {
        freshProcess();
        oldAppDatabase(RuntimeEnvironment.getApplication(), password);
        return TestSupport.startNext(TestSupport.startApp(), LegacyPasswordActivity.class);
    }

    private static String at(String pattern, long millis) {
        // Formats in the device's default time zone, the same zone the migrated times are compared
        // in.
        return DateFormat.format(pattern, millis).toString();
    }
}
