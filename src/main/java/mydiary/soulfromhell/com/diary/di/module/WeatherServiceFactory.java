/*
 * Supplies the WeatherService to Dagger by getting a Retrofit from its provider and letting
 * NetworkModule.provideWeatherService create the service from it on each get().
 */
package mydiary.soulfromhell.com.diary.di.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService;
import retrofit2.Retrofit;

public final class WeatherServiceFactory implements Factory<WeatherService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public WeatherServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert (module != null);
        this.module = module;
        assert (retrofitProvider != null);
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<WeatherService> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new WeatherServiceFactory(module, retrofitProvider);
    }

    @Override
    public WeatherService get() {
        return provideWeatherService();
    }

    public WeatherService provideWeatherService() {
        // Every call can produce a new service proxy, and through the Retrofit provider possibly a
        // new Retrofit, client and Gson; a null result throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideWeatherService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
