/*
 * Dagger factory for the ImageLocalSource. Each get() resolves the BriteDatabase provider, passes
 * the database to DiaryModule.provideImageLocalSource, and returns the result once it is confirmed
 * non-null. create builds the factory from a module and a provider.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSource;

/**
 * Supplies ImageLocalSource over the BriteDatabase binding via provideImageLocalSource, a new one on each
 * get().
 */
public final class ImageLocalSourceFactory implements Factory<ImageLocalSource> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * Assertions must be enabled for these null checks to run. Without them, a null is caught only
   * when get() uses it.
   */
  public ImageLocalSourceFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ImageLocalSource get() {
    // A null result throws NullPointerException rather than reaching callers.
    return Preconditions.checkNotNull(
        module.provideImageLocalSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLocalSource> create(DiaryModule module, Provider<BriteDatabase> provider) {
    return new ImageLocalSourceFactory(module, provider);
  }
}
