/*
 * Lets Dagger build an ImageRepository from DiaryModule, feeding it the ImageLocalSource the
 * injected provider returns at the moment get() runs.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

/**
 * Builds ImageRepository via provideImageRepository, pulling a fresh ImageLocalSource from its
 * provider each time.
 */
public final class ImageRepositoryFactory implements Factory<ImageRepository> {
  private final DiaryModule module;

  private final Provider<ImageLocalSource> provider;

  public ImageRepositoryFactory(DiaryModule module, Provider<ImageLocalSource> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ImageRepository get() {
    // Whether the local source is new per call depends on that provider's binding; a null
    // repository from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideImageRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static helper equivalent to calling the constructor.
   */
  public static Factory<ImageRepository> create(DiaryModule module,
      Provider<ImageLocalSource> provider) {
    return new ImageRepositoryFactory(module, provider);
  }
}
