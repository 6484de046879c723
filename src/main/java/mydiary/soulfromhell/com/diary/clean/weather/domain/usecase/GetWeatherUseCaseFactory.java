/*
 * Holds the two Dagger inputs that GetWeatherUseCase needs and produces instances only through
 * get(). Nothing is built or fetched at construction.
 */
package mydiary.soulfromhell.com.diary.clean.weather.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;

/**
 * Dagger factory that builds a GetWeatherUseCase from the repository provider and then injects its
 * members.
 */
public final class GetWeatherUseCaseFactory implements Factory<GetWeatherUseCase> {
  /**
   * Applied to each use case after construction, and injectMembers hands back that same instance.
   */
  private final MembersInjector<GetWeatherUseCase> membersInjector;

  private final Provider<WeatherRepository> weatherRepositoryProvider;

  public GetWeatherUseCaseFactory(
      MembersInjector<GetWeatherUseCase> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    // assert runs only with assertions enabled. In a normal run a null provider is accepted here
    // and fails at the first get() with a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert weatherRepositoryProvider != null;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
  }

  @Override
  public GetWeatherUseCase get() {
    // Each get() builds a new use case with a repository from the provider.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GetWeatherUseCase(weatherRepositoryProvider.get()));
  }

  /**
   * Static equivalent of the constructor, returned as the Factory interface.
   */
  public static Factory<GetWeatherUseCase> create(
      MembersInjector<GetWeatherUseCase> membersInjector,
      Provider<WeatherRepository> weatherRepositoryProvider) {
    return new GetWeatherUseCaseFactory(membersInjector, weatherRepositoryProvider);
  }
}
