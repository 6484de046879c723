/*
 * Dagger factory that combines two FilterSource bindings into a TagCountRepository. get() passes
 * the results of firstProvider and secondProvider to DiaryModule.provideCombinedRepository and
 * returns its non-null result. Both providers have the same type, so swapping the two arguments to
 * create or the constructor changes what each parameter slot receives, and the compiler cannot
 * catch it.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

/**
 * Builds TagCountRepository from two FilterSource providers via provideCombinedRepository.
 */
public final class TagCountRepositoryFactory implements Factory<TagCountRepository> {
  private final DiaryModule module;

  private final Provider<FilterSource> firstProvider;

  private final Provider<FilterSource> secondProvider;

  /**
   * The asserts run only with assertions enabled; otherwise null providers fail on the first
   * get().
   */
  public TagCountRepositoryFactory(DiaryModule module, Provider<FilterSource> firstProvider,
      Provider<FilterSource> secondProvider) {
    assert module != null;
    this.module = module;
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
  }

  @Override
  public TagCountRepository get() {
    // Both providers are queried on every call, first then second, and their results are passed in
    // that order. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCombinedRepository(firstProvider.get(), secondProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagCountRepository> create(DiaryModule module,
      Provider<FilterSource> firstProvider, Provider<FilterSource> secondProvider) {
    return new TagCountRepositoryFactory(module, firstProvider, secondProvider);
  }
}
