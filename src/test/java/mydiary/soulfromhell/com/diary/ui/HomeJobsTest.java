/*
 * Robolectric tests of MainActivity as seen from a fresh start. They cover the navigation drawer's
 * sections, how the pro purchase decides the remove-ads item and the ad banners on four screens,
 * the remove-ads and what's-new dialogs, storing invitation ids, opening the store to rate the
 * app, the rating card's three outcomes, and the promo line switched on by Firebase Remote Config.
 * Every test begins with start(), which keeps the activity controller in home. The tests act
 * through the drawer menu and read dialogs, started intents, logs and shared preferences.
 * BillingClient reports no purchase unless a test adds one, and the @After method clears any
 * purchase before the next test.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.soulfromhell.myvampdiary.R;

import net.mediavrog.irr.IrrLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.TestSupport;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListFragment;
import mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity;
import mydiary.soulfromhell.com.diary.ui.notes.NoteFeedFragment;
import mydiary.soulfromhell.com.diary.ui.preferences.PreferenceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home screen (issue 14): drawer, premium status and ads, remove ads, what's new, invites, rating
 * and the promo line, each from the app's start. The billing stand-in answers unpaid unless a test
 * makes it report a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Only this product id counts as the pro version.
     */
    private static final String PRO = "com.darkdiary.pro_version";

    /**
     * Holds the controller from the latest start(), so a test can see the activity that replaced
     * the one it started with.
     */
    private ActivityController<MainActivity> home;

    @After
    public void unpaidAgain() {
        // Owned purchases would otherwise carry over to the next test and hide its ads.
        BillingClient.resetForTest();
    }

    @Test
    public void drawerShowsEachSectionAndReturningFromSettingsRebuildsHome() {
        MainActivity main = start();
        drawer(main, R.id.nav_notes_tasks);
        assertTrue(shown(main) instanceof NoteFeedFragment);
        assertEquals("Notes and tasks", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        drawer(main, R.id.nav_diary);
        assertTrue(shown(main) instanceof DiaryListFragment);
        drawer(main, R.id.nav_backup);
        TestSupport.startNext(main, BackupRestoreActivity.class);
        drawer(main, R.id.nav_settings);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreferenceActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Even a cancelled settings result makes the controller hold a new MainActivity, which
        // shows the diary list again.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestSupport.settle();
        assertNotSame(main, home.get());
        assertTrue(shown(home.get()) instanceof DiaryListFragment);
    }

    @Test
    public void premiumStatusDecidesTheAdsOnEveryScreen() {
        // A purchase of another item does not count; only the pro version hides the ads.
        for (String owned : new String[]{"com.darkdiary.other_item", PRO}) {
            // Purchases add up: the second pass owns both items, so this also checks that a
            // non-pro item does not block the pro status.
            BillingClient.addOwnedPurchaseForTest(owned);
            boolean pro = owned.equals(PRO);
            int banner = pro ? View.GONE : View.VISIBLE;
            // Logs are cleared on each pass so that only this start's AdView requests are counted.
            ShadowLog.clear();
            MainActivity main = start();
            assertEquals(!pro, removeAds(main).isVisible());
            assertEquals(banner, main.findViewById(R.id.bottom_banner).getVisibility());
            drawer(main, R.id.nav_backup);
            assertEquals(banner, TestSupport.startNext(main, BackupRestoreActivity.class).findViewById(R.id.backup_banner).getVisibility());
            drawer(main, R.id.nav_notes_tasks);
            TestSupport.settle();
            assertEquals(banner, shown(main).getView().findViewById(R.id.bottom_banner).getVisibility());
            shown(main).getView().findViewById(R.id.fab_write_diary).performClick();
            assertEquals(banner, TestSupport.startNext(main, EditNoteActivity.class).findViewById(R.id.edit_note_banner).getVisibility());
            // list, backup, notes and note screens each asked for an ad, or none did
            assertEquals(pro ? 0 : 4, ShadowLog.getLogsForTag("AdView").size());
        }
    }

    @Test
    public void removeAdsShowsThePriceAndACancelledPurchaseChangesNothing() {
        MainActivity main = start();
        // "learn more" in the first-start promo leads to the same dialog as the drawer item
        promo().getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog dialog = latest();
        assertEquals("[Remove ads, Buy the pro version once and the ads are gone., $1.99]", texts(dialog.getCustomView()));
        // The purchase is not completed, so the remove-ads item and the banner must stay as they
        // were.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(removeAds(main).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_banner).getVisibility());
        drawer(main, R.id.remove_ads);
        TestSupport.settle();
        // The drawer opens a new dialog instance with the same content.
        assertNotSame(dialog, latest());
        assertEquals("[Remove ads, Buy the pro version once and the ads are gone., $1.99]", texts(latest().getCustomView()));
    }

    @Test
    public void whatsNewPromoShowsOnceOnTheFirstStartOfThisVersion() {
        start();
        MaterialDialog dialog = promo();
        assertEquals("[What's new, Version 3.2.0: fixes and improvements.\n\nFixes and improvements.]",
                texts(dialog.getCustomView()));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Clears the shadow's record of the latest dialog, so the null checks below mean no dialog
        // was shown on those starts.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        BillingClient.addOwnedPurchaseForTest(PRO);
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void invitationIdsAreStoredAndMergedWithEarlierOnes() {
        MainActivity main = start();
        // A cancelled invite stores nothing; ids are joined with ";" and an id sent again ("b") is
        // not repeated.
        invite(main, Activity.RESULT_CANCELED, "x");
        invite(main, Activity.RESULT_OK, "a", "b");
        assertEquals("a;b", invitationIds(main));
        invite(main, Activity.RESULT_OK, "b", "c");
        assertEquals("a;b;c", invitationIds(main));
    }

    @Test
    public void rateTheAppOpensTheStoreOrSaysThereIsNone() {
        MainActivity main = start();
        drawer(main, R.id.nav_rate_app);
        // With no activity for the market link, the app shows a toast, starts nothing and does not
        // record a rating.
        assertEquals(main.getString(R.string.err_no_play_store_activity), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ratingPrefs().getBoolean("rated", false));
        installStore();
        drawer(main, R.id.nav_rate_app);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(ratingPrefs().getBoolean("rated", false));
    }

    @Test
    public void ratingCardRecordsRatedDismissedOrFeedback() {
        installStore();
        String[][] answers = {{"Yes", "Rate now"}, {"Yes", "No, thanks"}, {"Not really", "Give feedback"}};
        for (int i = 0; i < answers.length; i++) {
            // Each pass clears the rating record and seeds 5 starts with first_start 0; the test
            // then expects the card to be visible on that start.
            ratingPrefs().edit().clear().putInt("app_starts", 5).putLong("first_start", 0).apply();
            MainActivity main = start();
            IrrLayout card = main.findViewById(R.id.irr_layout);
            assertEquals(View.VISIBLE, card.getVisibility());
            press(card, answers[i][0]);
            press(card, answers[i][1]);
            // Lets delayed main-looper work run before the card's visibility and the stored
            // answers are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, card.getVisibility());
            assertEquals(i == 0, ratingPrefs().getBoolean("rated", false));
            assertEquals(i == 1 ? 1 : 0, ratingPrefs().getInt("dismissals", 0));
            assertEquals(i == 2, ratingPrefs().getBoolean("feedback", false));
            Intent next = shadowOf(main).getNextStartedActivity();
            // Expected action per pass: rate now opens the store link (ACTION_VIEW), declining
            // starts nothing, and feedback opens a chooser.
            assertEquals(i == 0 ? Intent.ACTION_VIEW : i == 2 ? Intent.ACTION_CHOOSER : null, next == null ? null : next.getAction());
        }
    }

    @Test
    public void promoLineShowsOnlyWhenRemoteConfigEnablesIt() {
        MainActivity main = start();
        drawer(main, R.id.remove_ads);
        assertEquals(View.GONE, latest().getCustomView().findViewById(R.id.promo_text).getVisibility());
        Map<String, Object> values = new HashMap<>();
        // The config keys come from string resources. Setting them as defaults is enough for the
        // next dialog to show the promo text.
        values.put(main.getString(R.string.pro_promo_enabled), true);
        values.put(main.getString(R.string.pro_promo_text), "Half price today");
        FirebaseRemoteConfig.getInstance().setDefaults(values);
        drawer(main, R.id.remove_ads);
        TextView promo = latest().getCustomView().findViewById(R.id.promo_text);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals("Half price today", promo.getText().toString());
    }

    // ---- helpers ----

    private MainActivity start() {
        // setup() creates, starts and resumes the activity; settle then lets its start-up work
        // finish.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        return home.get();
    }

    private static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static android.view.MenuItem removeAds(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu().findItem(R.id.remove_ads);
    }

    private static android.support.v4.app.Fragment shown(MainActivity main) {
        // Settles first, so fragment transactions the drawer queued are committed before the
        // lookup.
        TestSupport.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The what's-new promo shown on the first start. */
    private static MaterialDialog promo() {
        MaterialDialog dialog = latest();
        assertTrue(dialog.isShowing());
        // The price view is hidden, which tells the what's-new promo apart from the remove-ads
        // dialog, where the price shows.
        assertEquals(View.GONE, dialog.getCustomView().findViewById(R.id.price).getVisibility());
        return dialog;
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(view, texts);
        // The texts are collected into a List and converted with toString, so the assertions
        // compare strings such as "[a, b]".
        return texts.toString();
    }

    /** Drawer "Invite friends", then the invite screen answers with the result and sent ids. */
    private static void invite(MainActivity main, int resultCode, String... ids) {
        drawer(main, R.id.invite_friends);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Invite friends must start the app-invite action for a result; the reply carries the sent
        // ids under the invitation-ids extra.
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", started.intent.getAction());
        shadowOf(main).receiveResult(started.intent, resultCode,
                new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", ids));
        TestSupport.settle();
    }

    private static String invitationIds(Context context) {
        // Returns null while no invite has ever been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("invitation_ids", null);
    }

    /** The rating stand-in's record. */
    private static SharedPreferences ratingPrefs() {
        return DiaryApplication.getInstance().getSharedPreferences("irr_default_rule_engine", Context.MODE_PRIVATE);
    }

    /** A store app that opens market:// links. */
    private static void installStore() {
        Context app = DiaryApplication.getInstance();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers a store activity for exactly the market link of this package, so that intent
        // now resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
    }

    private static void press(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches depth-first and clicks a Button whose text equals the label exactly; a
            // label with no match clicks nothing.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) press((ViewGroup) child, label);
        }
    }
}
