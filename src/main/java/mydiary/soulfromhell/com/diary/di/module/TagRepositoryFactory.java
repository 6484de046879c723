/*
 * Lets Dagger obtain a TagRepository through DiaryModule.provideTagRepository, pulling the
 * TagDataSource from its Provider at call time.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

/**
 * Builds TagRepository via provideTagRepository, wrapping a freshly provided TagDataSource on each
 * get().
 */
public final class TagRepositoryFactory implements Factory<TagRepository> {
  private final DiaryModule module;

  private final Provider<TagDataSource> provider;

  /**
   * These checks are Java asserts, so they run only when assertions are enabled.
   */
  public TagRepositoryFactory(DiaryModule module, Provider<TagDataSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TagRepository get() {
    // Throws NullPointerException with this message if provideTagRepository returns null.
    return Preconditions.checkNotNull(
        module.provideTagRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path; it is the same as the constructor.
   */
  public static Factory<TagRepository> create(DiaryModule module, Provider<TagDataSource> provider) {
    return new TagRepositoryFactory(module, provider);
  }
}
