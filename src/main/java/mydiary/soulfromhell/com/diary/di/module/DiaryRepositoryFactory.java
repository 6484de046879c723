/*
 * Lets Dagger obtain a DiaryRepository by delegating to DiaryModule.provideDiaryRepository. The
 * data source is held as a Provider, so it is requested only when get() runs, not when the factory
 * is built.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;

/**
 * Builds DiaryRepository through provideDiaryRepository, asking its provider for a fresh
 * DiaryDataSource on every get().
 */
public final class DiaryRepositoryFactory implements Factory<DiaryRepository> {
  private final DiaryModule module;

  private final Provider<DiaryDataSource> provider;

  /**
   * The null checks here are Java assert statements, which take effect only when assertions are
   * enabled.
   */
  public DiaryRepositoryFactory(DiaryModule module, Provider<DiaryDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DiaryRepository get() {
    // The data source is resolved before the module method runs. checkNotNull throws
    // NullPointerException with this message if the method returns null.
    return Preconditions.checkNotNull(
        module.provideDiaryRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path; it is the same as calling the constructor.
   */
  public static Factory<DiaryRepository> create(DiaryModule module,
      Provider<DiaryDataSource> provider) {
    return new DiaryRepositoryFactory(module, provider);
  }
}
