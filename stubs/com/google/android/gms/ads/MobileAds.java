// Stand-in for AdMob's MobileAds (play-services-ads): initialize(context, appId) only records the
// app id; there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialized for app id " + applicationCode + " (stand-in: no ads are served)");
    }
}
