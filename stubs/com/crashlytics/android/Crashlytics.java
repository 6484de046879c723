// Stand-in for Fabric Crashlytics' Crashlytics kit: there is no crash service here, so log lines
// and caught exceptions are written to the Android log (tag "Crashlytics").
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
