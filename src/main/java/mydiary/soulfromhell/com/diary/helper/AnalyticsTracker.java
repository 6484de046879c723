/*
 * Sends app events, errors and user properties to Firebase Analytics and to Crashlytics/Answers.
 * The constructor gets the Firebase instance and runs Fabric.with on the application context, so
 * Crashlytics is set up before any logging. logEvent sends one event three ways: as a Firebase
 * event, as an Answers content view and as a Crashlytics breadcrumb line. logException reports to
 * both Crashlytics and Firebase Crash.
 */
package mydiary.soulfromhell.com.diary.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

public class AnalyticsTracker {
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * This isn't a singleton: each call builds a new tracker and repeats the Fabric setup.
     */
    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker(context);
    }

    private AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());

        Fabric.with(context.getApplicationContext(), new Crashlytics());
    }

    public final void logEvent(String eventName, Bundle bundle) {
        firebaseAnalytics.logEvent(eventName, bundle);

        logContentView(eventName, bundle);
        logBreadcrumb(eventName, bundle);
    }

    private void logContentView(String eventName, Bundle bundle) {
        ContentViewEvent contentViewEvent = new ContentViewEvent().putContentName(eventName);

        // With a null bundle, the content view carries only the event name; null values are
        // skipped because calling toString on them would throw.
        if (bundle != null) {
            for (String s : bundle.keySet()) {
                if (bundle.get(s) != null) {
                    contentViewEvent.putCustomAttribute(s, bundle.get(s).toString());
                }
            }
        }

        Answers.getInstance().logContentView(contentViewEvent);
    }

    public final void logException(Throwable throwable) {
        logCrashlytics(throwable);
        logFirebaseCrash(throwable);
    }

    private void logCrashlytics(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    private void logFirebaseCrash(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }

    public final void setRecoveryEmail(String recoveryEmail) {
        // Only the presence of an email is recorded: "true" when it is non-empty, "false" when it
        // is null or empty.
        getFirebaseAnalytics().setUserProperty("recovery_email", !TextUtils.isEmpty(recoveryEmail) ? "true" : "false");
    }

    public final void setPinLength(String pin) {
        // Records the PIN's length, never its digits: a 4-character PIN gives "4", and a null or
        // empty PIN gives "0". Answers gets the same length.
        getFirebaseAnalytics().setUserProperty("pin_length", !TextUtils.isEmpty(pin) ? String.valueOf(pin.length()) : "0");
        Answers.getInstance().logSignUp(new SignUpEvent().putCustomAttribute("pin_length", !TextUtils.isEmpty(pin) ? pin.length() : 0));
    }

    /**
     * Records whether a PIN is set, as a user property and as a login event.
     *
     * @param hasPinSet whether the user has a PIN set.
     */
    public final void setPinSet(boolean hasPinSet) {
        getFirebaseAnalytics().setUserProperty("has_pin_set", hasPinSet ? "true" : "false");
        Answers.getInstance().logLogin(
                new LoginEvent().putCustomAttribute("has_pin_set", hasPinSet ? "true" : "false")
        );
    }

    private synchronized FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    private static void logBreadcrumb(String eventName, Bundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();

        // Builds a line such as "save::mood=3 | tag=work | ", in which each key and value is
        // followed by " | " and null values appear as "null".
        stringBuilder.append(eventName).append("::");

        if (bundle != null) {
            for (String s : bundle.keySet()) {
                stringBuilder.append(s).append("=").append(bundle.get(s)).append(" | ");
            }
        }

        Crashlytics.log(stringBuilder.toString());
    }
}
