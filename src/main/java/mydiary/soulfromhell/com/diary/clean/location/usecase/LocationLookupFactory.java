/*
 * Dagger factory for LocationLookup: each get() builds a new LocationLookup from the provided
 * LocationSource and runs the members injector on it. create() is the static way to build the
 * factory.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

public final class LocationLookupFactory implements Factory<LocationLookup>
{
	private final MembersInjector<LocationLookup> membersInjector;
	private final Provider<LocationSource> sourceProvider;

	public LocationLookupFactory(MembersInjector<LocationLookup> membersInjector,
			Provider<LocationSource> sourceProvider)
	{
		// Checked only when assertions are enabled; otherwise a null is stored and fails at the
		// first get().
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert sourceProvider != null;
		this.sourceProvider = sourceProvider;
	}

	@Override
	public LocationLookup get()
	{
		// The source provider is asked on every call, so a new use case is returned each time.
		return MembersInjectors.injectMembers(membersInjector, new LocationLookup(sourceProvider.get()));
	}

	public static Factory<LocationLookup> create(MembersInjector<LocationLookup> membersInjector,
			Provider<LocationSource> sourceProvider)
	{
		return new LocationLookupFactory(membersInjector, sourceProvider);
	}
}
