/*
 * Dagger factory that hands the BriteDatabase binding to DiaryModule.provideDatabaseFilterSource
 * and returns the FilterSource it builds. create wraps a module and a provider, and get() resolves
 * the database, calls the module and rejects a null result.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;

/**
 * Supplies the SQLite filter source from provideDatabaseFilterSource, a new one on each get().
 */
public final class DatabaseFilterSourceFactory implements Factory<FilterSource> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * The asserts only work when assertions are enabled. With them off, a null module or provider is
   * kept and fails on the first get().
   */
  public DatabaseFilterSourceFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public FilterSource get() {
    // The BriteDatabase provider is resolved on every call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDatabaseFilterSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterSource> create(DiaryModule module, Provider<BriteDatabase> provider) {
    return new DatabaseFilterSourceFactory(module, provider);
  }
}
