/*
 * Dagger factory for the WeatherDataSource that DiaryModule.provideRemoteWeatherSource builds from
 * a WeatherApi.WeatherService. get() delegates to provideInteractor, which resolves the service
 * provider, calls the module and rejects null. The class implements the raw Factory type, so get()
 * is declared to return Object, while create hands the instance back as
 * Factory<WeatherDataSource>.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;

/**
 * Each get() calls the module method again and nothing is cached, so every request gets what the
 * module builds at that moment.
 */
public final class RemoteWeatherSourceFactory implements Factory {
  private final DiaryModule module;
  private final Provider<mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService> provider;

  @Override
  public Object get() {
    return provideInteractor();
  }

  public RemoteWeatherSourceFactory(
      DiaryModule module, Provider<mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService> provider) {
    // Asserts run only when assertions are enabled; otherwise a null provider surfaces later, as a
    // NullPointerException in provideInteractor().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public WeatherDataSource provideInteractor() {
    return Preconditions.checkNotNull(
        module.provideRemoteWeatherSource(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Callers that obtain the factory through create see it typed as Factory<WeatherDataSource>. The
   * value they get is still the one provideInteractor returns.
   */
  public static Factory<WeatherDataSource> create(
      DiaryModule module, Provider<mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService> provider) {
    return new RemoteWeatherSourceFactory(module, provider);
  }
}
