/*
 * Dagger factory for a WeatherDataSource built from the BriteDatabase binding. get() asks the
 * database provider on each call, passes the database to DiaryModule.provideDatabaseWeatherSource,
 * and returns the module's result after a non-null check. create is the static entry point that
 * pairs a module with its provider.
 */
package mydiary.soulfromhell.com.diary.di.module;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;

/**
 * Supplies the database-backed WeatherDataSource over BriteDatabase via provideDatabaseWeatherSource, a new one
 * on each get().
 */
public final class DatabaseWeatherSourceFactory implements Factory<WeatherDataSource> {
  private final DiaryModule module;

  private final Provider<BriteDatabase> provider;

  /**
   * Neither argument is checked unless assertions are enabled, so a null one only fails once get()
   * uses it.
   */
  public DatabaseWeatherSourceFactory(DiaryModule module, Provider<BriteDatabase> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public WeatherDataSource get() {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDatabaseWeatherSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeatherDataSource> create(DiaryModule module,
      Provider<BriteDatabase> provider) {
    return new DatabaseWeatherSourceFactory(module, provider);
  }
}
