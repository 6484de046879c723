/*
 * Dagger factory that supplies a LocationStore built from the BriteDatabase binding. get()
 * resolves the database provider, calls DiaryModule.provideLocationStore and refuses a null
 * result. create returns a factory for a given module and provider.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;

/**
 * Supplies the LocationStore, a LocationDatabase over BriteDatabase, via provideLocationStore. A new one
 * is made on each get().
 */
public final class LocationStoreFactory implements Factory<LocationStore> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * Null arguments are rejected here only if assertions are enabled; otherwise they surface in
   * get().
   */
  public LocationStoreFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public LocationStore get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocationStore(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call to create returns a separate factory object.
   */
  public static Factory<LocationStore> create(DiaryModule module, Provider<BriteDatabase> provider) {
    return new LocationStoreFactory(module, provider);
  }
}
