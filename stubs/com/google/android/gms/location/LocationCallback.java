// Stand-in for play-services-location's LocationCallback: receives the location batches of
// FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
