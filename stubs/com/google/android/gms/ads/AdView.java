// Stand-in for AdMob's AdView (play-services-ads): a plain FrameLayout that layouts can hold
// (ads:adSize / ads:adUnitId attributes are accepted and not read). There is no ad network here:
// loadAd logs the request and the view stays empty; pause/resume/destroy have nothing to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "no ad network: " + adRequest + " is not served");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
