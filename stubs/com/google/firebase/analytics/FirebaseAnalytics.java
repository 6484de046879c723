// Stand-in for Firebase Analytics' FirebaseAnalytics: there is no analytics service here, so events
// and user properties are written to the Android log (tag "FirebaseAnalytics") and go no further.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Logs any name; Firebase drops events whose name is over 40 characters, not letters,
        // digits and underscores, or reserved-prefixed.
        StringBuilder line = new StringBuilder("event ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, line.toString());
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + "=" + value);
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String SUCCESS = "success";
        public static final String VALUE = "value";

        protected Param() {
        }
    }
}
