/*
 * Location source built on the fused location provider client and a Geocoder. observeLocation
 * registers a callback when subscribed and emits the newest fix of each result, and cancelling
 * unregisters it. reverseGeocode looks up at most one address for a location. Both return RxJava 2
 * Observables.
 */
package mydiary.soulfromhell.com.diary.clean.location.source;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class FusedLocationSource implements LocationSource
{
	private FusedLocationProviderClient locationClient;
	private Geocoder geocoder;
	/**
	 * Holds the callback of the latest subscription so the cancel action can unregister it.
	 */
	private LocationCallback locationCallback;
	private final LocationRequest locationRequest;

	public FusedLocationSource(FusedLocationProviderClient locationClient, Geocoder geocoder)
	{
		this.locationClient = locationClient;
		this.geocoder = geocoder;
		this.locationRequest =
				LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	@Override public Observable<Location> observeLocation()
	{
		// LATEST keeps only the newest undelivered fix when downstream is slow.
		return Flowable.<Location>create(emitter ->
		{
			locationCallback = new LocationCallback()
			{
				@Override public void onLocationResult(LocationResult locationResult)
				{
					super.onLocationResult(locationResult);
					// Only the last location of each delivered batch is emitted.
					emitter.onNext(locationResult.getLastLocation());
				}
			};
			// Updates are delivered on the main Looper: the subscribing thread may have none.
			locationClient.requestLocationUpdates(locationRequest, locationCallback,
					Looper.getMainLooper());
		}, BackpressureStrategy.LATEST).doOnCancel(() ->
		{
			// Cancel can run when no callback is held, so the check avoids passing null to
			// removeLocationUpdates.
			if (locationCallback != null)
				locationClient.removeLocationUpdates(locationCallback);
			locationCallback = null;
		}).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toObservable();
	}

	@Override public Observable<Address> reverseGeocode(Location location)
	{
		// No scheduler is applied, so the blocking lookup runs on the subscribing thread; an
		// exception from getFromLocation becomes the stream's error.
		return Single.create((SingleOnSubscribe<List<Address>>) emitter ->
		{
			// Requests at most one result. getFromLocation does blocking I/O. An empty list takes
			// the Maybe.empty() branch, so get(0) never sees an empty list.
			emitter.onSuccess(geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
		}).flatMapMaybe(list -> list.isEmpty() ? Maybe
				.<Address>empty() : Maybe.just(list.get(0))).toObservable();
	}
}
