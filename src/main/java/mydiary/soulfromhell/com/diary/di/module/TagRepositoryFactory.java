package mydiary.soulfromhell.com.diary.di.module;

import com.d.a.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;

/**
 * Supplies TagDataSource over the a_2 binding via provideTagRepository, a new instance on each
 * get().
 */
public final class TagRepositoryFactory implements Factory<TagDataSource> {
  private final DiaryModule module;

  private final Provider<a_2> provider;

  public TagRepositoryFactory(DiaryModule module, Provider<a_2> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TagDataSource get() {
    // The a_2 provider is resolved on every call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTagRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagDataSource> create(DiaryModule module, Provider<a_2> provider) {
    return new TagRepositoryFactory(module, provider);
  }
}
