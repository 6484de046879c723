package mydiary.soulfromhell.com.diary.di.module;

import com.d.a.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;

/**
 * Supplies the LocationStore, a LocationDatabase over a_2, via provideExportRepository. A new one
 * is made on each get().
 */
public final class ExportRepositoryFactory implements Factory<LocationStore> {
  private final DiaryModule module;

  private final Provider<a_2> provider;

  public ExportRepositoryFactory(DiaryModule module, Provider<a_2> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public LocationStore get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideExportRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationStore> create(DiaryModule module, Provider<a_2> provider) {
    return new ExportRepositoryFactory(module, provider);
  }
}
