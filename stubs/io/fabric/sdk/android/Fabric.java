// Stand-in for Fabric's Fabric: with(context, kits) needs no API key here; it keeps the kits of the
// first call (later calls return the same instance, as Fabric does) and logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            // Kits are only kept and logged here; Fabric itself initializes each kit.
            singleton = new Fabric(Arrays.asList(kits));
            Log.i(TAG, "initialized with " + singleton.kits + " (stand-in: nothing is sent)");
        }
        return singleton;
    }
}
