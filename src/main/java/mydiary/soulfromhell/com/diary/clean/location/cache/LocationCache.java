/*
 * Location repository backed by a LocationStore: save inserts only locations without an id, while
 * delete always goes to the store.
 */
package mydiary.soulfromhell.com.diary.clean.location.cache;

import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.model.Location;

import rx.Observable;

public class LocationCache implements LocationRepository
{
	private LocationStore store;

	public LocationCache(LocationStore store)
	{
		this.store = store;
	}

	@Override
	public Observable<Location> save(Location location)
	{
		// A location that already has an id is stored and is passed on unchanged
		return location.getId() >= 0L ? Observable.just(location) : store.insert(location);
	}

	@Override
	public Observable<Location> delete(Location location)
	{
		// Deletion is passed straight to the store.
		return store.delete(location);
	}
}
