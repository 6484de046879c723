// Stand-in for Firebase Crash Reporting's FirebaseCrash: there is no crash service here, so a
// reported throwable is written to the Android log (tag "FirebaseCrash").
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.w(TAG, "report", throwable);
    }
}
