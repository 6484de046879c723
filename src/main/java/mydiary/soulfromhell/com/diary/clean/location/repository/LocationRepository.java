/*
 * Contract for saving and deleting locations, each returning an Observable of the Location.
 */
package mydiary.soulfromhell.com.diary.clean.location.repository;

import mydiary.soulfromhell.com.diary.model.Location;

import rx.Observable;

public interface LocationRepository
{
	Observable<Location> save(Location location);

	Observable<Location> delete(Location location);
}
