/*
 * Exercises the diary entry screens under Robolectric: the home list on MainActivity and the
 * AddDiaryEntryActivity editor, opened by the FAB or a card, with its mood, date, time, tag,
 * delete and location features, checking both what is shown and the database rows. Static helpers
 * store entries through the app component's repositories (graph, store, storeFull), drive the
 * editor (openNew, open, type, back, pickMood, picker) and read views and SQL back (row, texts,
 * text, count); they are package-visible for other tests. graph calls TestSupport.resetDatabase
 * before each use of the component, and finished hands the editor's result back to MainActivity as
 * the list screen would receive it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zheko.emoji.icons.MoodIcons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.di.AppComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.stubs.server.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Diary entry jobs (issue 7), each from the home screen: list, add, open, save, delete, mood, date
 * and time, location and weather. Stored entries are made through the app's own repositories; the
 * device's location comes from Robolectric's LocationManager (behind the play-services stand-in)
 * and Geocoder, the weather from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryJobsTest {

    /**
     * Stopped after every test; failedWeatherCallKeepsTheAddress never starts it, so its weather
     * request fails.
     */
    private final WeatherServer server = new WeatherServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listShowsStoredEntriesNewestFirst() {
        // Turns on the time shown on each card, which the row texts below include.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_show_diary_time", true).commit();
        MainActivity main = TestSupport.startApp();
        assertEquals(0, rows(main).getAdapter().getItemCount());
        // Stored after the app has started, so the list must pick up the changes on its own.
        store("Older", "first text", date(2021, Calendar.MARCH, 5));
        storeFull("Newest", date(2023, Calendar.JUNE, 1));
        store("Middle", null, date(2022, Calendar.DECEMBER, 24));
        TestSupport.idleUntil(() -> rows(main).getAdapter().getItemCount() == 3);
        // Cards read weekday, day, month, title, content and time; "Middle" has null content, so
        // its card has no content text.
        assertEquals("[Thu, 01, Jun, Newest, At the lake, 10:30]", texts(row(main, 0)));
        // Only storeFull adds a header image, so only that card shows its image view.
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.diary_image).getVisibility());
        assertEquals("[Sat, 24, Dec, Middle, 10:30]", texts(row(main, 1)));
        assertEquals("[Fri, 05, Mar, Older, first text, 10:30]", texts(row(main, 2)));
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.diary_image).getVisibility());
    }

    @Test
    public void fabOpensEditorDatedNowAndAnEmptyEntryIsNotStored() {
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = openNew(main);
        assertEquals(DateFormat.format("EEE, d MMM, yyyy", Calendar.getInstance()).toString(),
                text(editor, R.id.entry_date));
        // Backing out of an untouched new entry cancels it and stores nothing.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals(0, count("SELECT count(*) FROM DiaryEntries"));

        editor = openNew(main);
        type(editor, "Trip", "By train");
        back(main, editor);
        TestSupport.idleUntil(() -> rows(main).getAdapter().getItemCount() == 1);
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries WHERE title='Trip' AND content='By train'"));
    }

    @Test
    public void tappingACardOpensTheEntryWithItsFields() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("defaults_set", true).putString("pref_temperature", "Celsius").commit();
        storeFull("Holiday", date(2022, Calendar.AUGUST, 14));
        store("Other", "x", date(2020, Calendar.JANUARY, 1));
        MainActivity main = TestSupport.startApp();
        // Row 0 is "Holiday" because 2022 is later than 2020.
        AddDiaryEntryActivity editor = open(main, 0);
        assertEquals("Holiday", text(editor, R.id.et_title));
        assertEquals("At the lake", text(editor, R.id.et_content));
        assertEquals("Sun, 14 Aug, 2022", text(editor, R.id.entry_date));
        assertEquals(MoodIcons.DATA[1].getEmoji(), text(editor, R.id.mood));
        assertEquals("21°C", text(editor, R.id.weather_temperature));
        assertEquals("[work]", texts(editor.findViewById(R.id.chipview)));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.images_wrapper).getVisibility());
    }

    @Test
    public void backStoresTheEditsAndTheListShowsThem() {
        DiaryEntry stored = storeFull("Holiday", date(2022, Calendar.AUGUST, 14));
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = open(main, 0);
        type(editor, "Holiday at the lake", "Swimming");
        Tag travel = graph().getTagRepository().insertTag(tag("travel")).toBlocking().single();
        // The tag button starts another activity; its result is then faked with both tags under
        // "selected_tags_param".
        editor.findViewById(R.id.add_tag).performClick();
        Intent picked = new Intent().putParcelableArrayListExtra("selected_tags_param",
                new ArrayList<>(Arrays.asList(stored.getTags().get(0), travel)));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The toolbar's home button stores the edits like back does.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        finished(main, editor);
        TestSupport.idleUntil(() -> texts(row(main, 0)).contains("Holiday at the lake"));
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries WHERE title='Holiday at the lake' AND content='Swimming'"));
        assertEquals(2, count("SELECT count(*) FROM DiaryTags WHERE diaryEntryId=" + stored.getId()));
        // The join still finds the weather, location and image, so saving the edits kept them
        // attached.
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries de JOIN WeatherInfo w ON w._id=de.weatherInfoId"
                + " JOIN Locations l ON l._id=de.createdAtLocationId JOIN ImageItems i ON i.diaryEntryId=de._id"));
    }

    @Test
    public void storedTitleImageIdComesBackWithTheEntry() {
        DiaryEntry stored = store("Cover", "x", date(2021, Calendar.MAY, 2));
        // Sets the column directly to show the repository maps it into getStoredTitleImageId.
        graph().getDatabase().execute("UPDATE DiaryEntries SET titleImageId = 7 WHERE _id = " + stored.getId());
        assertEquals(Long.valueOf(7), graph().getDiaryRepository().getEntry(stored.getId()).toBlocking().first().getStoredTitleImageId());
    }

    @Test
    public void deleteRemovesTheEntryWithWhatHangsOffIt() {
        DiaryEntry stored = storeFull("Holiday", date(2022, Calendar.AUGUST, 14));
        store("Other", "x", date(2020, Calendar.JANUARY, 1));
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = open(main, 0);
        editor.findViewById(R.id.diary_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        finished(main, editor);
        TestSupport.idleUntil(() -> rows(main).getAdapter().getItemCount() == 1);
        assertEquals("[Wed, 01, Jan, Other, x]", texts(row(main, 0)));
        // Weather, location and tag links are removed with the entry.
        assertEquals(0, count("SELECT count(*) FROM WeatherInfo") + count("SELECT count(*) FROM Locations")
                + count("SELECT count(*) FROM DiaryTags"));
        // The image row is kept but flagged: the query reads isDeleted, and count returns it as 1.
        assertEquals(1, count("SELECT isDeleted FROM ImageItems WHERE diaryEntryId=" + stored.getId()));
    }

    @Test
    public void moodDialogSetsAndClearsTheMoodAndSaveStoresIt() {
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = openNew(main);
        pickMood(editor, 3);
        assertEquals(MoodIcons.DATA[3].getEmoji(), text(editor, R.id.mood));
        // Choosing the selected mood again clears it.
        pickMood(editor, 3);
        assertEquals("", text(editor, R.id.mood));
        pickMood(editor, 5);
        type(editor, "Moody", "");
        back(main, editor);
        // The mood is stored as the emoji string itself.
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries WHERE mood='" + MoodIcons.DATA[5].getEmoji() + "'"));
    }

    @Test
    public void dateAndTimePickersChangeTheStoredDate() {
        MainActivity main = TestSupport.startApp();
        AddDiaryEntryActivity editor = openNew(main);
        DatePickerDialog datePicker = picker(editor, R.id.entry_date, "DatePickerDialog");
        // 29 February 2020 exists because 2020 is a leap year.
        datePicker.getOnDateSetListener().onDateSet(datePicker, 2020, Calendar.FEBRUARY, 29);
        TimePickerDialog timePicker = picker(editor, R.id.entry_time, "TimePickerDialog");
        timePicker.getOnTimeSetListener().onTimeSet(timePicker, 21, 5, 0);
        assertEquals("Sat, 29 Feb, 2020", text(editor, R.id.entry_date));
        type(editor, "Leap day", "");
        back(main, editor);
        Calendar expected = Calendar.getInstance();
        expected.set(2020, Calendar.FEBRUARY, 29, 21, 5);
        // Seconds of both values come from the current time, so both are cut to whole minutes
        // before comparing.
        assertEquals(expected.getTimeInMillis() / 60000, count("SELECT diaryDate / 60000 FROM DiaryEntries"));
    }

    /** Taps the view and returns the picker dialog it shows. */
    @SuppressWarnings("unchecked")
    static <T> T picker(Activity editor, int view, String tag) {
        editor.findViewById(view).performClick();
        // Without this, the dialog fragment shown by the click cannot yet be found by its tag.
        editor.getFragmentManager().executePendingTransactions();
        return (T) editor.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void newEntryGetsTheAddressAndWeatherOfTheDevicesLocation() throws Exception {
        // Serves weather for this test on port 8089.
        server.start(8089);
        String shown = writeInVienna(true);
        // The Geocoder's two address lines are stored joined by ", ".
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries de JOIN Locations l ON l._id=de.createdAtLocationId"
                + " WHERE l.address='Stephansplatz 1, 1010 Wien' AND l.latitude=48.2085 AND l.longitude=16.3721"));
        try (Cursor c = graph().getDatabase().query("SELECT w.temperature, w.conditionId, w.sunset FROM"
                + " DiaryEntries de JOIN WeatherInfo w ON w._id=de.weatherInfoId")) {
            c.moveToFirst();
            // the US locale defaults to Fahrenheit; the temperature is stored in Celsius
            assertEquals(String.format("%.0f°F", c.getFloat(0) * 9 / 5 + 32), shown);
            assertTrue(c.getInt(1) >= 200 && !c.isNull(2));
        }
    }

    @Test
    public void noAddressFoundKeepsTheCoordinatesAndTheWeather() throws Exception {
        server.start(8089);
        assertNotNull(writeInVienna(false));
        // With no address found, the address is an empty string while the coordinates and weather
        // are still stored.
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries de JOIN Locations l ON l._id=de.createdAtLocationId"
                + " JOIN WeatherInfo w ON w._id=de.weatherInfoId WHERE l.address='' AND l.latitude=48.2085"));
    }

    @Test
    public void failedWeatherCallKeepsTheAddress() {
        // The server was not started, so no temperature is shown and weatherInfoId stays -1.
        assertNull(writeInVienna(true));
        assertEquals(1, count("SELECT count(*) FROM DiaryEntries de JOIN Locations l ON l._id=de.createdAtLocationId"
                + " WHERE l.address='Stephansplatz 1, 1010 Wien' AND de.weatherInfoId=-1"));
        assertEquals(0, count("SELECT count(*) FROM WeatherInfo"));
    }

    /**
     * On a device in Vienna (location permission, a GPS fix, the Geocoder's address if found), writes
     * a new entry once the location has arrived. Returns the temperature shown, null if none.
     */
    static String writeInVienna(boolean addressFound) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2085);
        fix.setLongitude(16.3721);
        fix.setTime(System.currentTimeMillis());
        // The GPS fix is set before the app starts, as the app's last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = TestSupport.startApp();
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Stephansplatz 1");
        address.setAddressLine(1, "1010 Wien");
        address.setLatitude(48.2085);
        address.setLongitude(16.3721);
        // The Geocoder is read by reflection from the location source's "geocoder" field, and its
        // results are set before the editor opens.
        Geocoder geocoder = ReflectionHelpers.getField(graph().getLocationSource(), "geocoder");
        shadowOf(geocoder).setFromLocation(addressFound ? Collections.singletonList(address) : Collections.emptyList());
        AddDiaryEntryActivity editor = openNew(main);
        // Waits until the editor's own diaryEntry has a location, after which the weather view
        // shows whether the weather call succeeded.
        TestSupport.idleUntil(() -> ReflectionHelpers.<DiaryEntry>getField(editor, "diaryEntry").getCreatedAtLocation() != null);
        String shown = editor.findViewById(R.id.weather_wrapper).getVisibility() == View.VISIBLE
                ? text(editor, R.id.weather_temperature) : null;
        type(editor, "In town", "");
        back(main, editor);
        return shown;
    }

    static AppComponent graph() {
        // Runs on every call, so each helper uses the database of the current test's application.
        TestSupport.resetDatabase();
        return DiaryApplication.getInstance().getAppComponent();
    }

    static DiaryEntry store(String title, String content, Calendar date) {
        return graph().getDiaryRepository().saveEntry(entry(title, content, date)).toBlocking().single();
    }

    /**
     * diaryDate and createdAt share one Calendar instance.
     */
    static DiaryEntry entry(String title, String content, Calendar date) {
        DiaryEntry entry = new DiaryEntry();
        entry.setTitle(title);
        entry.setContent(content);
        entry.setDiaryDate(date);
        entry.setCreatedAt(date);
        return entry;
    }

    /** An entry with mood, weather, location, one tag and one header image. */
    static DiaryEntry storeFull(String title, Calendar date) {
        // Weather and location are stored first so the entry refers to stored rows; the entry is
        // saved before the tag and image, which both need its id.
        WeatherInfo weather = new WeatherInfo();
        weather.setTemperature(21.3f);
        weather.setConditionId(500);
        mydiary.soulfromhell.com.diary.model.Location place = new mydiary.soulfromhell.com.diary.model.Location();
        place.setAddress("Lake Road 1");
        DiaryEntry entry = entry(title, "At the lake", date);
        entry.setMood(MoodIcons.DATA[1].getEmoji());
        entry.setWeatherInfo(graph().getWeatherRepository().saveWeather(weather).toBlocking().single());
        entry.setCreatedAtLocation(graph().getLocationRepository().save(place).toBlocking().single());
        graph().getDiaryRepository().saveEntry(entry).toBlocking().single();
        Tag work = graph().getTagRepository().insertTag(tag("work")).toBlocking().single();
        entry.setTags(new ArrayList<>(Collections.singletonList(
                graph().getTagRepository().attachTag(work, entry).toBlocking().single())));
        ImageItem image = new ImageItem();
        image.setPath("/tmp/lake.jpg");
        image.setDiaryEntryId(entry.getId());
        image.setIsHeaderImage(true);
        graph().getImagesRepository().addImage(image).toBlocking().single();
        return entry;
    }

    static Tag tag(String name) {
        // Built with id -1 and the current time.
        return new Tag(-1, name, false, false, 0xff2196f3, Calendar.getInstance());
    }

    static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Time set to 10:30:00; milliseconds stay those of now.
        c.set(year, month, day, 10, 30, 0);
        return c;
    }

    static RecyclerView rows(Activity main) {
        return main.findViewById(R.id.rv_diary_entries);
    }

    /** The list's row at the position, laid out tall enough to hold every row. */
    static View row(Activity main, int position) {
        // Lays the list out first, since rows have no child views until then.
        return layOut(rows(main)).getChildAt(position);
    }

    static RecyclerView layOut(RecyclerView list) {
        // An exact 1000×20000 size is tall enough that every row in these tests gets a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(view, texts);
        // List.toString gives the "[a, b]" form the assertions compare against.
        return texts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first column of the first row, so it also reads non-count values such as
     * isDeleted or diaryDate / 60000.
     */
    static long count(String sql) {
        try (Cursor c = graph().getDatabase().query(sql)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    static AddDiaryEntryActivity openNew(MainActivity main) {
        main.findViewById(R.id.fab_write_diary).performClick();
        return TestSupport.startNext(main, AddDiaryEntryActivity.class);
    }

    static AddDiaryEntryActivity open(MainActivity main, int row) {
        // The list loads asynchronously, so this waits until the row exists.
        TestSupport.idleUntil(() -> rows(main).getAdapter().getItemCount() > row);
        row(main, row).findViewById(R.id.card_view).performClick();
        AddDiaryEntryActivity editor = TestSupport.startNext(main, AddDiaryEntryActivity.class);
        // The editor loads the entry asynchronously; a non-empty title shows it has arrived.
        TestSupport.idleUntil(() -> text(editor, R.id.et_title).length() > 0);
        return editor;
    }

    static void type(Activity editor, String title, String content) {
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_content)).setText(content);
    }

    static void back(MainActivity main, AddDiaryEntryActivity editor) {
        // Back on an edited entry stores it and finishes the editor.
        editor.onBackPressed();
        finished(main, editor);
    }

    /** The editor finished with RESULT_OK, which goes back to the list. */
    static void finished(MainActivity main, AddDiaryEntryActivity editor) {
        TestSupport.idleUntil(editor::isFinishing);
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Passes the editor's intent and result to MainActivity, as a returning result would, then
        // settles so the list reloads.
        shadowOf(main).receiveResult(editor.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        TestSupport.settle();
    }

    /** Taps the mood view, then the mood at the position in the dialog's grid, then OK. */
    static void pickMood(AddDiaryEntryActivity editor, int position) {
        editor.findViewById(R.id.mood).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView is laid out first, so a view holder exists at the position.
        layOut((RecyclerView) dialog.getCustomView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
