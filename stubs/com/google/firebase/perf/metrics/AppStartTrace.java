// Stand-in for Firebase Performance's AppStartTrace: the lifecycle timestamps of a launcher activity
// are written to the Android log (tag "AppStartTrace", milliseconds since boot); nothing is sent.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class AppStartTrace {
    private static final String TAG = "AppStartTrace";

    private AppStartTrace() {
    }

    public static void setLauncherActivityOnCreateTime(String activity) {
        record(activity, "onCreate");
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        record(activity, "onStart");
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        record(activity, "onResume");
    }

    private static void record(String activity, String stage) {
        Log.v(TAG, activity + " " + stage + " at " + SystemClock.elapsedRealtime());
    }
}
