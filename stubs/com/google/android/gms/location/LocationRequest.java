// Stand-in for play-services-location's LocationRequest: the quality of service asked of the fused
// location client. The stand-in client serves every priority alike (fixes from GPS and network), so
// the priority is accepted and not kept.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
