// Stand-in for play-services-location's FusedLocationProviderClient: instead of Google Play
// services it hands on to Android's LocationManager. requestLocationUpdates listens to the GPS and
// network providers the device has, first passes on the newest fix they already know, and delivers
// every fix as a LocationResult to the callback on the given Looper; removeLocationUpdates stops
// that callback's updates. Both answer with a completed Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                             Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        removeLocationUpdates(callback);
        LocationListener listener = location -> deliver(callback, location);
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        List<String> present = locationManager.getAllProviders();
        Location newest = null;
        for (String provider : PROVIDERS) {
            if (present.contains(provider)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
                // The request is not read, so each provider reports as often as it can (0 ms, 0
                // m); the fused client paces updates by the request's interval.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, target);
            }
        }
        if (newest != null) {
            Location first = newest;
            new Handler(target).post(() -> {
                synchronized (listeners) {
                    if (listeners.get(callback) != listener) {
                        return;
                    }
                }
                deliver(callback, first);
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static void deliver(LocationCallback callback, Location location) {
        callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
    }
}
