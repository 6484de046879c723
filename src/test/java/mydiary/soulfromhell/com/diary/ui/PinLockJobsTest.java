/*
 * Drives the PIN lock end to end under Robolectric, starting either from MainActivity or from the
 * settings screen reached through the drawer. Each test presses LoginActivity's keypad buttons and
 * then checks the PIN and recovery email that AuthHelper holds. The settings screen starts
 * activities for result, so each test passes their result back with receiveResult before checking
 * the switch and rows. The two mail tests run a SparkPostServer on port 8090 that writes what it
 * accepts into a temporary outbox directory, and stopServer shuts it down after every test.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.myvampdiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity;
import mydiary.soulfromhell.com.diary.helper.AuthHelper;
import mydiary.soulfromhell.com.diary.ui.preferences.DiaryPreferenceFragment;
import mydiary.soulfromhell.com.diary.ui.preferences.PreferenceActivity;
import mydiary.stubs.server.SparkPostServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The PIN lock: set, remove, asked after the background, recovery email, forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinLockJobsTest {

    @Test
    public void settingAPinTakesItTwiceThenOpensTheRecoveryEmailEditor() {
        PreferenceActivity settings = openSettings();
        // The returned intent is the request the switch started for result, and it is kept so the
        // later receiveResult answers that same request.
        Intent request = clickPinSwitch(settings);
        LoginActivity login = TestSupport.startNext(settings, LoginActivity.class);
        // The second entry differs from the first, so the screen shows its no-match message and
        // nothing is stored.
        type(login, "1234");
        type(login, "1235");
        assertEquals(login.getString(R.string.kg_add_pin_no_match),
                ((TextView) login.findViewById(R.id.pin_description)).getText().toString());
        // A PIN is stored only once two entries agree, so a mismatch leaves AuthHelper without
        // one.
        assertFalse(AuthHelper.hasPin());
        type(login, "1234");
        type(login, "1234");
        // The activity finishes after the confirming entry, possibly after queued work, so the
        // main looper is idled until it does.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals("1234", AuthHelper.getPin());

        // Handing LoginActivity's result back is what makes the settings screen check the switch,
        // enable the recovery row and go on to start the recovery email editor.
        shadowOf(settings).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(((SwitchPreferenceCompat) pref(settings, R.string.pref_pin_code_key)).isChecked());
        assertTrue(pref(settings, R.string.pref_pin_restore_email_key).isEnabled());
        TestSupport.startNext(settings, EditRecoveryEmailActivity.class);
    }

    @Test
    public void removingThePinAsksForItAndClearsTheRecoveryEmail() {
        // With a PIN and recovery email already stored, tapping the checked switch asks for the
        // current PIN before removing it.
        AuthHelper.savePin("2468");
        AuthHelper.saveRecoveryEmail("me@example.com");
        PreferenceActivity settings = openSettings();
        Intent request = clickPinSwitch(settings);
        LoginActivity login = TestSupport.startNext(settings, LoginActivity.class);
        type(login, "1111");
        // A wrong PIN neither finishes the prompt nor clears anything.
        assertTrue(AuthHelper.hasPin());
        type(login, "2468");
        TestSupport.idleUntil(login::isFinishing);

        // After the result both the PIN and the recovery email are gone and the switch reads as
        // off.
        shadowOf(settings).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertFalse(AuthHelper.hasPin());
        assertNull(AuthHelper.getRecoveryEmail());
        assertFalse(((SwitchPreferenceCompat) pref(settings, R.string.pref_pin_code_key)).isChecked());
    }

    @Test
    public void recoveryEmailRefusesANonAddressAndTheRowShowsTheSavedOne() {
        // A stored PIN puts the settings screen in the state where the recovery email row is in
        // use.
        AuthHelper.savePin("2468");
        PreferenceActivity settings = openSettings();
        pref(settings, R.string.pref_pin_restore_email_key).performClick();
        // peek leaves the request queued, so startNext can still take it on the next line.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        EditRecoveryEmailActivity editor = TestSupport.startNext(settings, EditRecoveryEmailActivity.class);
        EditText input = editor.findViewById(R.id.user_email_input);
        // Text without an @ is refused: the editor stays open and the field shows an error.
        input.setText("me at example.com");
        editor.findViewById(R.id.recovery_email_done).performClick();
        assertFalse(editor.isFinishing());
        assertNotNull(input.getError());
        input.setText("me@example.com");
        editor.findViewById(R.id.recovery_email_done).performClick();
        assertTrue(editor.isFinishing());

        shadowOf(settings).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The row summary shows the saved address, and isRecoveryEmailMatch accepts only that
        // address.
        assertEquals("me@example.com", String.valueOf(pref(settings, R.string.pref_pin_restore_email_key).getSummary()));
        assertTrue(AuthHelper.isRecoveryEmailMatch("me@example.com", settings));
        assertFalse(AuthHelper.isRecoveryEmailMatch("you@example.com", settings));
    }

    @Test
    public void afterTheBackgroundOnlyTheRightPinReturnsToTheApp() {
        // setup() runs create, start and resume, the same steps a real launch takes.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        backgroundAndBack(app);
        // With no PIN stored, coming back from the background starts no activity.
        assertNull("no PIN, no prompt", shadowOf(app.get()).getNextStartedActivity());

        AuthHelper.savePin("2468");
        backgroundAndBack(app);
        LoginActivity login = TestSupport.startNext(app.get(), LoginActivity.class);
        assertEquals(0, login.getFlowType());
        typeDigits(login, "1357");
        // With the Choreographer paused, animation frames run only as the looper clock moves, so
        // the loop below steps the shake animation frame by frame.
        ShadowChoreographer.setPaused(true);
        enter(login);
        float shake = 0;
        // Thirty 16 ms steps cover about 480 ms, and the loop keeps the largest sideways offset of
        // the first keypad row; any offset above zero shows the wrong PIN shook the pad.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            shake = Math.max(shake, Math.abs(login.findViewById(R.id.row0).getTranslationX()));
        }
        assertTrue(shake > 0);
        // Back does not dismiss the prompt, so the app cannot be reached without the PIN.
        login.onBackPressed();
        assertFalse(login.isFinishing());

        type(login, "2468");
        assertTrue(login.isFinishing());
        // A plain pause and resume, without a stop, does not ask for the PIN again.
        app.pause().resume();
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }

    @Test
    public void forgottenPinIsMailedToTheRecoveryAddress() throws Exception {
        LoginActivity login = forgotPin("me@example.com");
        String sent = login.getString(R.string.recovery_email_sent);
        // The sent message appears only after the request to the server has completed, so the test
        // waits for that text.
        TestSupport.idleUntil(() -> texts(login).contains(sent));
        File[] mails = outbox.listFiles();
        // Exactly one mail file shows the request reached the server once.
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), "UTF-8");
        // The request body is expected to carry the recipient field and the stored PIN in its
        // text.
        assertTrue(mail, mail.contains("\"recipient\": \"me@example.com\"") && mail.contains("Your security PIN is 2468."));
    }

    @Test
    public void aRefusedPinMailIsReportedAsAFailureNotAsSent() throws Exception {
        LoginActivity login = forgotPin("me@example");
        // An address without a domain part ends in a throwable logged under the FirebaseCrash tag
        // with the server's message, and the test waits for that log entry.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("FirebaseCrash").stream()
                .anyMatch(log -> "At least one valid recipient is required".equals(log.throwable.getMessage())));
        // On failure the sent message must not be shown, and the outbox stays empty.
        assertFalse(texts(login).contains(login.getString(R.string.recovery_email_sent)));
        assertEquals(0, outbox.listFiles().length);
    }

    /**
     * Both fields are set only by forgotPin; they stay null in the other tests.
     */
    private File outbox;
    private SparkPostServer server;

    @After
    public void stopServer() {
        // Only the mail tests start a server, so the null check lets every other test pass
        // through.
        if (server != null) server.stop();
    }

    /** With the stand-in server up, asks for the PIN after the background and taps "forgot PIN". */
    private LoginActivity forgotPin(String recoveryEmail) throws Exception {
        // Every run gets a fresh temporary directory, so the file count checks start at zero.
        outbox = Files.createTempDirectory("outbox").toFile();
        server = new SparkPostServer(outbox);
        server.start(8090);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // The PIN and email are saved after setup and before the background round trip, so the
        // resume asks for the PIN.
        AuthHelper.savePin("2468");
        AuthHelper.saveRecoveryEmail(recoveryEmail);
        backgroundAndBack(app);
        LoginActivity login = TestSupport.startNext(app.get(), LoginActivity.class);
        // The step_back key offers the forgotten-PIN dialog, and its positive button asks for the
        // mail.
        login.findViewById(R.id.step_back).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return login;
    }

    private static void backgroundAndBack(ActivityController<MainActivity> app) {
        // Pause and stop, then restart and resume, stand for leaving the app and coming back;
        // pause and resume alone do not bring up the prompt.
        app.pause().stop();
        app.restart().resume();
        TestSupport.settle();
    }

    /**
     * Public and static so other tests can read every text shown in an activity's window.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static PreferenceActivity openSettings() {
        // The settings screen is reached the way a user reaches it: the drawer's Settings item on
        // a freshly started home screen.
        MainActivity main = TestSupport.startApp();
        ((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return TestSupport.startNext(main, PreferenceActivity.class);
    }

    private static Preference pref(PreferenceActivity settings, int key) {
        // The preference fragment sits in the platform fragment manager under the tag "settings",
        // and preference keys are string resources, so they are resolved first.
        return ((DiaryPreferenceFragment) settings.getFragmentManager().findFragmentByTag("settings"))
                .findPreference(settings.getString(key));
    }

    private static Intent clickPinSwitch(PreferenceActivity settings) {
        pref(settings, R.string.pref_pin_code_key).performClick();
        // The switch starts LoginActivity for result; peek returns that request without taking it
        // off the queue.
        return shadowOf(settings).peekNextStartedActivityForResult().intent;
    }

    /** Types the PIN on the keypad and taps enter. */
    public static void type(Activity login, String pin) {
        typeDigits(login, pin);
        enter(login);
        // Settling after enter lets the keypad's response, such as a message or finishing, happen
        // before the caller checks it.
        TestSupport.settle();
    }

    private static void typeDigits(Activity login, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit is found by its label inside the keypad view; a label that is not there
            // makes findText return null, and the click then throws.
            findText(login.findViewById(R.id.keyguard_sim_pin_view), String.valueOf(digit)).performClick();
        }
        TestSupport.settle();
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the label, or null
     * when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the enter key: LoginActivity reads it through a GestureDetector, not a click. */
    private static void enter(Activity login) {
        View key = login.findViewById(R.id.key_enter);
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point inside the key 50 ms apart with no movement in
        // between, so the GestureDetector sees a quick single tap.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
