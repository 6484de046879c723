package mydiary.soulfromhell.com.diary.clean.location.source;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import io.reactivex.a_2;
import io.reactivex.c_2;
import io.reactivex.g_2;
import io.reactivex.j;
import io.reactivex.q;
import io.reactivex.t;

import java.util.List;

/**
 * Location source backed by the fused provider for updates and by a Geocoder for addresses.
 */
public class FusedLocationSource implements LocationSource
{
	private FusedLocationProviderClient locationClient;
	private Geocoder geocoder;
	private LocationCallback locationCallback;
	private final LocationRequest locationRequest;

	public FusedLocationSource(FusedLocationProviderClient locationClient, Geocoder geocoder)
	{
		this.locationClient = locationClient;
		this.geocoder = geocoder;
		// Balanced priority trades accuracy for lower battery use.
		this.locationRequest =
				LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	@Override public j<Location> observeLocation()
	{
		return c_2.<Location>a(emitter ->
		{
			// The callback is kept in a field so the block below can unregister it.
			locationCallback = new LocationCallback()
			{
				@Override public void onLocationResult(LocationResult locationResult)
				{
					super.onLocationResult(locationResult);
					// Only the most recent fix in each result batch is forwarded.
					emitter.a(locationResult.getLastLocation());
				}
			};
			// Updates are delivered on the calling thread's Looper.
			locationClient.requestLocationUpdates(locationRequest, locationCallback,
					Looper.myLooper());
		}, a_2.LATEST).a(() ->
		{
			// The null check and the reset let this block run before any registration, or run
			// twice, without a second removal.
			if (locationCallback != null)
				locationClient.removeLocationUpdates(locationCallback);
			locationCallback = null;
		}).a(io.reactivex.a.b.a_2.a()).e();
	}

	@Override public j<Address> reverseGeocode(Location location)
	{
		return q.a((t<List<Address>>) emitter ->
		{
			// Requests at most one result. getFromLocation does blocking I/O. An empty list takes
			// the g_2.a() branch, so get(0) never sees an empty list.
			emitter.a(geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
		}).b(list -> list.isEmpty() ? g_2
				.a() : g_2.a(list.get(0))).b();
	}
}
