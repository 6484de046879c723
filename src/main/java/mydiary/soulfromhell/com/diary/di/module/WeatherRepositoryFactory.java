/*
 * Dagger factory that combines two WeatherDataSource bindings into a WeatherRepository via
 * DiaryModule.provideWeatherRepository. get() delegates to provideCombinedInteractor, which draws
 * from both providers and rejects a null result. The class implements the raw Factory type, so
 * get() is declared to return Object, while create returns the same instance as
 * Factory<WeatherRepository>.
 */
package mydiary.soulfromhell.com.diary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;

public final class WeatherRepositoryFactory implements Factory {
  private final DiaryModule module;
  /**
   * firstProvider and secondProvider share one type, so the compiler cannot catch them being
   * passed in the wrong order. Only their position in create or the constructor decides which
   * parameter of provideWeatherRepository each one fills.
   */
  private final Provider<WeatherDataSource> firstProvider;
  private final Provider<WeatherDataSource> secondProvider;

  @Override
  public Object get() {
    return provideCombinedInteractor();
  }

  public WeatherRepositoryFactory(
      DiaryModule module,
      Provider<WeatherDataSource> firstProvider,
      Provider<WeatherDataSource> secondProvider) {
    // These checks are skipped unless assertions are enabled, so null providers can get through
    // and fail only at get().
    assert module != null;
    this.module = module;
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
  }

  /**
   * Java evaluates arguments left to right, so firstProvider is resolved before secondProvider and
   * passed first; swapping the providers swaps the parameter order at the module.
   */
  public WeatherRepository provideCombinedInteractor() {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideWeatherRepository(firstProvider.get(), secondProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeatherRepository> create(
      DiaryModule module,
      Provider<WeatherDataSource> firstProvider,
      Provider<WeatherDataSource> secondProvider) {
    return new WeatherRepositoryFactory(module, firstProvider, secondProvider);
  }
}
