package mydiary.soulfromhell.com.diary.di.module;

import com.d.a.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;

/**
 * Supplies the SQLite filter source from provideStorageRepository, a new one on each get().
 */
public final class ReadRepositoryFactory implements Factory<FilterSource> {
  private final DiaryModule module;

  private final Provider<a_2> provider;

  public ReadRepositoryFactory(DiaryModule module, Provider<a_2> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public FilterSource get() {
    // The a_2 provider is resolved on every call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStorageRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterSource> create(DiaryModule module, Provider<a_2> provider) {
    return new ReadRepositoryFactory(module, provider);
  }
}
