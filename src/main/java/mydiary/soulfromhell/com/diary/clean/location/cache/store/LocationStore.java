package mydiary.soulfromhell.com.diary.clean.location.cache.store;

import mydiary.soulfromhell.com.diary.model.Location;

import rx.e_2;

/**
 * Backing store for LocationCache. Save calls insert only for locations whose id is negative.
 */
public interface LocationStore
{
	e_2<Location> insert(Location location);

	e_2<Location> delete(Location location);
}
