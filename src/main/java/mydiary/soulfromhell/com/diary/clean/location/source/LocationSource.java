/*
 * Abstraction over continuous location updates and reverse geocoding, both as RxJava 2
 * Observables.
 */
package mydiary.soulfromhell.com.diary.clean.location.source;

import android.location.Address;
import android.location.Location;

import io.reactivex.Observable;

public interface LocationSource
{
	Observable<Location> observeLocation();

	Observable<Address> reverseGeocode(Location location);
}
