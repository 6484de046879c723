package mydiary.soulfromhell.com.diary.clean.location.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

/**
 * Dagger factory: every get() creates a new LocationLookup from a fresh LocationSource, then runs
 * member injection on it.
 */
public final class LocationLookupFactory implements Factory<LocationLookup>
{
	private final MembersInjector<LocationLookup> lazyProvider;
	private final Provider<LocationSource> sourceProvider;

	public LocationLookupFactory(MembersInjector<LocationLookup> lazyProvider,
			Provider<LocationSource> sourceProvider)
	{
		// These asserts check only when assertions are enabled. Otherwise a null provider is
		// stored and fails in get().
		assert lazyProvider != null;
		this.lazyProvider = lazyProvider;
		assert sourceProvider != null;
		this.sourceProvider = sourceProvider;
	}

	@Override
	public LocationLookup get()
	{
		return MembersInjectors.injectMembers(lazyProvider, new LocationLookup(sourceProvider.get()));
	}

	public static Factory<LocationLookup> create(MembersInjector<LocationLookup> lazyProvider,
			Provider<LocationSource> sourceProvider)
	{
		return new LocationLookupFactory(lazyProvider, sourceProvider);
	}
}
