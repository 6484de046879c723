package mydiary.soulfromhell.com.diary.clean.location.source;

import android.location.Address;
import android.location.Location;

import io.reactivex.j;

/**
 * Device location stream, plus reverse geocoding of one location.
 */
public interface LocationSource
{
	j<Location> observeLocation();

	j<Address> reverseGeocode(Location location);
}
