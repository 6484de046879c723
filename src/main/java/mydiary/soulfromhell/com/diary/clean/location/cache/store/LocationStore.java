/*
 * Persistence contract for locations: insert and delete, each returning an Observable of the
 * affected Location.
 */
package mydiary.soulfromhell.com.diary.clean.location.cache.store;

import mydiary.soulfromhell.com.diary.model.Location;

import rx.Observable;

public interface LocationStore
{
	Observable<Location> insert(Location location);

	Observable<Location> delete(Location location);
}
