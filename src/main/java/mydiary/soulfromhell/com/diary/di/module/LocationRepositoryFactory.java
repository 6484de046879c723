/*
 * Dagger factory for a LocationRepository that depends on a LocationStore binding. get() asks the
 * store provider, hands the store to DiaryModule.provideLocationRepository and checks the result
 * for null. create pairs a module with that provider.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;

/**
 * Builds a LocationCache via provideLocationRepository from a freshly provided LocationStore on each
 * get(), so any state it holds is not shared.
 */
public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  private final DiaryModule module;

  private final Provider<LocationStore> provider;

  /**
   * These null checks only fire with assertions enabled; otherwise the failure is deferred to
   * get().
   */
  public LocationRepositoryFactory(DiaryModule module, Provider<LocationStore> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public LocationRepository get() {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocationRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create takes the same two arguments as the constructor and only returns the instance typed as
   * Factory<LocationRepository>.
   */
  public static Factory<LocationRepository> create(DiaryModule module,
      Provider<LocationStore> provider) {
    return new LocationRepositoryFactory(module, provider);
  }
}
