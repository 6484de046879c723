/*
 * Tests settings and About starting from a real home screen: start builds MainActivity, and
 * openSettings takes the intent the drawer started for result and builds PreferenceActivity from
 * it. backHome presses the up arrow and hands the result back to home so it can recreate or
 * refresh. The shared fields home, settings and settingsIntent are set in that order, and most
 * helpers read them. List choices go through the latest AlertDialog, colours through the
 * MaterialDialog shown by a support DialogFragment. The weather and list checks use an entry saved
 * through the app component's repositories before start.
 */
package mydiary.soulfromhell.com.diary.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;
import com.zheko.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.di.AppComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.ui.AboutActivity;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and About (issue 13), each from the home screen: drawer "Settings" opens
 * PreferenceActivity with DiaryPreferenceFragment, and its rows are tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * settings and settingsIntent are set only by openSettings, so pref, choose and backHome
     * require it to have run first.
     */
    private ActivityController<MainActivity> home;
    private ActivityController<PreferenceActivity> settings;
    private Intent settingsIntent;

    @Test
    public void nightModeRecreatesTheScreensInThatModeAndHomeFollows() {
        start();
        // Nothing stored on a first start reads as "1", night: the dark start screen is meant.
        assertTrue(isNight(home.get()));
        openSettings();
        // The summaries and night modes are paired by list index: 0 automatic, 1 night, 2 day.
        String[] summaries = {"Automatic", "Night", "Day"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_AUTO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO};
        for (int value = 0; value < 3; value++) {
            Activity before = settings.get();
            choose(R.string.pref_night_mode_key, value);
            // Each choice recreates the settings screen, so the controller hands back a new
            // activity.
            assertNotSame(before, settings.get());
            assertEquals(modes[value], AppCompatDelegate.getDefaultNightMode());
            assertEquals(summaries[value], pref(R.string.pref_night_mode_key).getSummary());
        }
        // The loop ends on Day, so the settings screen is no longer in night mode.
        assertFalse(isNight(settings.get()));
        MainActivity old = home.get();
        backHome();
        // The result from settings makes the home screen recreate as well, and it comes back in
        // day mode.
        assertNotSame(old, home.get());
        assertFalse(isNight(home.get()));
    }

    @Test
    public void colourPickerStoresThePresetAndTheScreensAndSwatchShowIt() {
        start();
        openSettings();
        // The default accent is recorded so that a cancelled pick can be shown to leave it
        // unchanged.
        int defaultAccent = ThemeManager.getInstance().getAccentColor().getColorRes();
        Activity before = settings.get();
        // The negative button cancels, so the accent is not stored and the screen is not
        // recreated.
        pickColour(R.string.pref_accent_color_key, 5, DialogAction.NEGATIVE);
        assertSame(before, settings.get());
        assertEquals(defaultAccent, ThemeManager.getInstance().getAccentColor().getColorRes());

        // A confirmed pick stores the preset at the grid position: position 3 for primary and 2
        // for accent.
        pickColour(R.string.pref_primary_color_key, 3, DialogAction.POSITIVE);
        pickColour(R.string.pref_accent_color_key, 2, DialogAction.POSITIVE);
        assertSame(ThemeManager.PrimaryColor.PRESET_3, ThemeManager.getInstance().getPrimaryColor());
        assertSame(ThemeManager.AccentColor.PRESET_2, ThemeManager.getInstance().getAccentColor());
        // The preset's colour resource is resolved to an int, to compare with what the toolbar and
        // swatch actually paint.
        int purple = ContextCompat.getColor(before, ThemeManager.PrimaryColor.PRESET_3.getColorRes());
        assertEquals(purple, toolbarColour(settings.get()));
        assertEquals(purple, swatch(R.string.pref_primary_color_key));
        assertEquals(ContextCompat.getColor(before, ThemeManager.AccentColor.PRESET_2.getColorRes()),
                swatch(R.string.pref_accent_color_key));
        backHome();
        // The new primary colour reaches the home toolbar after the result comes back.
        assertEquals(purple, toolbarColour(home.get()));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void temperatureStartsInCelsiusOutsideTheUsAndTheSettingSwitchesWeatherView() {
        storeEntryWithWeather();
        start();
        // In a French locale the default unit is Celsius, so the stored 20 shows as 20°C.
        assertEquals("20°C", openEntry().getText().toString());
        openSettings();
        assertEquals("Celsius", pref(R.string.pref_temperature_key).getSummary());
        // Index 1 is Fahrenheit.
        choose(R.string.pref_temperature_key, 1);
        assertEquals("Fahrenheit", pref(R.string.pref_temperature_key).getSummary());
        backHome();
        // The same stored 20 °C converts to 68°F: 20 × 9/5 + 32 = 68.
        assertEquals("68°F", openEntry().getText().toString());
    }

    @Test
    @Config(qualifiers = "my-rMM")
    public void temperatureStartsInFahrenheitInMyanmar() {
        start();
        openSettings();
        // Myanmar's locale defaults to Fahrenheit even though it is outside the US.
        assertEquals("Fahrenheit", pref(R.string.pref_temperature_key).getSummary());
    }

    @Test
    public void listSwitchesShowOrHideExcerptAndTimeAndWeatherSwitchHidesIt() {
        storeEntryWithWeather();
        start();
        // By default the row shows its excerpt and hides its time.
        assertEquals("[shown, hidden]", rowParts());
        // US locale (Robolectric's default): Fahrenheit from the first start.
        assertEquals("68°F", openEntry().getText().toString());
        openSettings();
        // Each click toggles its switch, flipping excerpt to hidden and time to shown.
        pref(R.string.pref_show_diary_excerpt_key).performClick();
        pref(R.string.pref_show_diary_time_key).performClick();
        TestSupport.settle();
        // The list behind the settings follows at once.
        assertEquals("[hidden, shown]", rowParts());
        // Turning the weather switch off leaves the entry's temperature block invisible.
        pref(R.string.pref_weather_key).performClick();
        backHome();
        assertEquals("[hidden, shown]", rowParts());
        TextView temperature = openEntry();
        assertEquals(View.INVISIBLE, ((View) temperature.getParent()).getVisibility());
    }

    @Test
    public void aboutShowsDescriptionAndVersionAndDraggingDownClosesIt() {
        start();
        openSettings();
        pref(R.string.pref_about_key).performClick();
        AboutActivity about = TestSupport.startNext(settings.get(), AboutActivity.class);
        // The description text is followed by the app name and version.
        assertEquals(about.getString(R.string.about_description) + "My Diary v3.2.0",
                ((TextView) about.findViewById(R.id.app_description)).getText().toString());
        // A 60-pixel pull is too short to close the screen, and the frame springs back to zero
        // offset.
        drag(about, 60);
        assertFalse(about.isFinishing());
        assertEquals(0f, about.findViewById(R.id.draggable_frame).getTranslationY(), 0f);
        // An 800-pixel pull closes the About screen.
        drag(about, 800);
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpStartsAFeedbackEmail() {
        start();
        openSettings();
        pref(R.string.pref_help_key).performClick();
        // Help starts a chooser wrapping a mailto SENDTO intent whose subject is the app name.
        Intent chooser = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("My Diary", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---- helpers ----

    private void start() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
    }

    /** Drawer "Settings": started for result, as the home screen does. */
    private void openSettings() {
        MainActivity main = home.get();
        ((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The drawer started settings for result; the intent is taken from the queue and used to
        // build the settings activity, and it is kept for backHome.
        settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(PreferenceActivity.class, settingsIntent).setup();
        TestSupport.settle();
    }

    /** The toolbar's up arrow, then the result reaches the home screen. */
    private void backHome() {
        PreferenceActivity activity = settings.get();
        // The up arrow finishes settings, and its result code is handed to home with no data
        // intent.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        shadowOf(home.get()).receiveResult(settingsIntent, shadowOf(activity).getResultCode(), null);
        TestSupport.settle();
    }

    private Preference pref(int keyRes) {
        // The fragment lives in the platform fragment manager under the tag "settings".
        DiaryPreferenceFragment fragment = (DiaryPreferenceFragment) settings.get().getFragmentManager().findFragmentByTag("settings");
        return fragment.findPreference(settings.get().getString(keyRes));
    }

    /** Taps a list row and then the entry at the index in its dialog. */
    private void choose(int keyRes, int index) {
        pref(keyRes).performClick();
        TestSupport.settle();
        // The row's list dialog is the latest AlertDialog; clicking an item by index picks that
        // entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        TestSupport.settle();
    }

    /** Taps a colour row, the colour at the position in the picker's grid, then the button. */
    private void pickColour(int keyRes, int position, DialogAction button) {
        pref(keyRes).performClick();
        TestSupport.settle();
        MaterialDialog dialog = null;
        // The dialog comes from the last added DialogFragment in the support fragment manager; if
        // none is found, dialog stays null and the next line throws.
        for (Fragment fragment : settings.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) dialog = (MaterialDialog) ((DialogFragment) fragment).getDialog();
        }
        ((RecyclerView) dialog.getCustomView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        dialog.getActionButton(button).performClick();
        TestSupport.settle();
    }

    /** The colour the swatch of the row paints. */
    private int swatch(int keyRes) {
        // Rows are matched by title text among the list's laid-out children; a row scrolled off
        // screen is not found and fails with the assertion below.
        RecyclerView list = ((DiaryPreferenceFragment) settings.get().getFragmentManager().findFragmentByTag("settings")).getListView();
        String title = String.valueOf(pref(keyRes).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(android.R.id.title)).getText().toString())) {
                return ReflectionHelpers.<Paint>getField(row.findViewById(R.id.color_view), "innerPaint").getColor();
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static int toolbarColour(Activity activity) {
        // The toolbar background is expected to be a ColorDrawable; another drawable type throws a
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static boolean isNight(Activity activity) {
        // Masking uiMode keeps only the night bits, so the check ignores the other mode flags.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Visibility of the first list row's text and time. */
    private String rowParts() {
        RecyclerView rows = home.get().findViewById(R.id.rv_diary_entries);
        // The list fills after the looper runs, and every test here stores a single entry.
        TestSupport.idleUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        return "[" + visibility(row.findViewById(R.id.diary_content)) + ", " + visibility(row.findViewById(R.id.time)) + "]";
    }

    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /** Taps the first list row and returns the opened entry's temperature view. */
    private TextView openEntry() {
        // rowParts waits until the row exists before it is tapped.
        rowParts();
        MainActivity main = home.get();
        ((RecyclerView) main.findViewById(R.id.rv_diary_entries)).getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddDiaryEntryActivity editor = Robolectric.buildActivity(AddDiaryEntryActivity.class, intent).setup().get();
        // The editor loads the entry after setup, so the test waits until the title is filled
        // before reading the temperature.
        TestSupport.idleUntil(() -> ((TextView) editor.findViewById(R.id.et_title)).length() > 0);
        TestSupport.settle();
        // The editor is finished, but its views stay readable for the caller.
        editor.finish();
        return editor.findViewById(R.id.weather_temperature);
    }

    /** One entry "Sea" with text and a stored 20 °C weather, through the app's repositories. */
    private static void storeEntryWithWeather() {
        // The database is reset first so the home list shows only this entry.
        TestSupport.resetDatabase();
        AppComponent graph = DiaryApplication.getInstance().getAppComponent();
        WeatherInfo weather = new WeatherInfo();
        weather.setDate(Calendar.getInstance());
        weather.setSunset(Calendar.getInstance());
        weather.setTemperature(20f);
        weather.setConditionId(800);
        DiaryEntry entry = new DiaryEntry();
        entry.setTitle("Sea");
        entry.setContent("By the sea");
        entry.setDiaryDate(Calendar.getInstance());
        entry.setCreatedAt(Calendar.getInstance());
        // The weather is saved first and the saved copy returned by the repository is attached to
        // the entry; toBlocking().single() waits for each save to finish.
        entry.setWeatherInfo(graph.getWeatherRepository().saveWeather(weather).toBlocking().single());
        graph.getDiaryRepository().saveEntry(entry).toBlocking().single();
    }

    /** A finger pulling the About text down by dy pixels and letting go. */
    private static void drag(AboutActivity about, int dy) {
        View scroller = (View) about.findViewById(R.id.app_description).getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down, moves in ten steps of dy/10 pixels 10 ms apart, and lifts 200 ms
        // after touching down at the full distance.
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 10f, 0));
        }
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        TestSupport.settle();
    }
}
