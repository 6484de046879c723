// Stand-in for DefaultRuleEngine of the integrated rating request library (net.mediavrog.irr, not
// served here): records app starts, rating, dismissals and feedback in SharedPreferences and decides
// from them whether the rating prompt is due.
package net.mediavrog.irr;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultRuleEngine {
    static final String PREFS = "irr_default_rule_engine";
    static final String KEY_APP_STARTS = "app_starts";
    static final String KEY_FIRST_START = "first_start";
    static final String KEY_RATED = "rated";
    static final String KEY_FEEDBACK = "feedback";
    static final String KEY_DISMISSALS = "dismissals";
    static final String KEY_LAST_DISMISSAL = "last_dismissal";

    /** The prompt is due after this many app starts ... */
    static final int MIN_APP_STARTS = 5;
    /** ... and this many days after the first start; */
    static final long MIN_DAYS_INSTALLED = 3;
    /** a dismissed prompt comes back after this many days, */
    static final long POSTPONE_DAYS = 7;
    /** at most this many times. */
    static final int MAX_DISMISSALS = 3;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static void trackAppStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_APP_STARTS, prefs.getInt(KEY_APP_STARTS, 0) + 1);
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void trackRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    public static void trackFeedback(Context context) {
        prefs(context).edit().putBoolean(KEY_FEEDBACK, true).apply();
    }

    public static void trackDismissal(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit()
                .putInt(KEY_DISMISSALS, prefs.getInt(KEY_DISMISSALS, 0) + 1)
                .putLong(KEY_LAST_DISMISSAL, System.currentTimeMillis())
                .apply();
    }

    /** Due when neither rated nor feedback given, enough starts and days passed, and not dismissed too often or too lately. */
    public static boolean shouldShow(Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        return !prefs.getBoolean(KEY_RATED, false)
                && !prefs.getBoolean(KEY_FEEDBACK, false)
                && prefs.getInt(KEY_APP_STARTS, 0) >= MIN_APP_STARTS
                && now - prefs.getLong(KEY_FIRST_START, now) >= MIN_DAYS_INSTALLED * DAY_MS
                && prefs.getInt(KEY_DISMISSALS, 0) < MAX_DISMISSALS
                && now - prefs.getLong(KEY_LAST_DISMISSAL, 0) >= POSTPONE_DAYS * DAY_MS;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
