// Stand-in for Fabric Answers' Answers kit: there is no Answers service here, so each event is
// written to the Android log (tag "Answers").
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {
    private static final String TAG = "Answers";
    private static Answers instance;

    /**
     * Makes its own instance lazily; Fabric's returns the kit passed to Fabric.with.
     */
    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d(TAG, event.toString());
    }

    public void logSignUp(SignUpEvent event) {
        Log.d(TAG, event.toString());
    }

    public void logLogin(LoginEvent event) {
        Log.d(TAG, event.toString());
    }
}
