/*
 * Dagger factory for the TagDataSource. create pairs a DiaryModule with a BriteDatabase provider,
 * and get() fetches the database, passes it to provideTagDataSource and returns the checked
 * result.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;

/**
 * Supplies TagDataSource over the BriteDatabase binding via provideTagDataSource, a new instance on each
 * get().
 */
public final class TagDataSourceFactory implements Factory<TagDataSource> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * These null checks exist only while assertions are enabled; otherwise a null argument is stored
   * and fails later in get().
   */
  public TagDataSourceFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TagDataSource get() {
    // The BriteDatabase provider is resolved on every call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTagDataSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagDataSource> create(DiaryModule module, Provider<BriteDatabase> provider) {
    return new TagDataSourceFactory(module, provider);
  }
}
