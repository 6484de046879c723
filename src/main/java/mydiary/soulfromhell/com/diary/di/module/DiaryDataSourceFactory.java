/*
 * Dagger factory that produces the DiaryDataSource. create pairs a DiaryModule with a
 * BriteDatabase provider. Each get() fetches the database, lets provideDiaryDataSource build the
 * source, and throws rather than return null.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDataSource;

/**
 * Builds DiaryDataSource from the BriteDatabase binding via provideDiaryDataSource. Nothing is cached.
 */
public final class DiaryDataSourceFactory implements Factory<DiaryDataSource> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * With assertions disabled these null checks are skipped, so a missing module or provider shows
   * up only as a NullPointerException in get().
   */
  public DiaryDataSourceFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DiaryDataSource get() {
    // The BriteDatabase provider is queried on every call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDiaryDataSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiaryDataSource> create(DiaryModule module, Provider<BriteDatabase> provider) {
    return new DiaryDataSourceFactory(module, provider);
  }
}
