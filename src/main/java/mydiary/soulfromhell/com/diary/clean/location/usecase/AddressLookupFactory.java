package mydiary.soulfromhell.com.diary.clean.location.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

/**
 * Dagger factory: every get() builds a new AddressLookup from a fresh provider value, then runs
 * member injection on it.
 */
public final class AddressLookupFactory implements Factory<AddressLookup>
{
	private final MembersInjector<AddressLookup> lazyProvider;
	private final Provider<LocationSource> sourceProvider;

	public AddressLookupFactory(MembersInjector<AddressLookup> lazyProvider,
			Provider<LocationSource> sourceProvider)
	{
		// These asserts check only when assertions are enabled. Otherwise a null is stored and
		// fails later in get().
		assert lazyProvider != null;
		this.lazyProvider = lazyProvider;
		assert sourceProvider != null;
		this.sourceProvider = sourceProvider;
	}

	@Override
	public AddressLookup get()
	{
		return MembersInjectors.injectMembers(lazyProvider, new AddressLookup(sourceProvider.get()));
	}

	public static Factory<AddressLookup> create(MembersInjector<AddressLookup> lazyProvider,
			Provider<LocationSource> sourceProvider)
	{
		return new AddressLookupFactory(lazyProvider, sourceProvider);
	}
}
