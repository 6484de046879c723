package mydiary.soulfromhell.com.diary.clean.location.repository;

import mydiary.soulfromhell.com.diary.model.Location;

import rx.e_2;

/**
 * Persistence for diary Locations. LocationCache implements it on top of a LocationStore.
 */
public interface LocationRepository
{
	e_2<Location> save(Location location);

	e_2<Location> delete(Location location);
}
