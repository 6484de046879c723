/*
 * Remote weather source. getCurrentWeather forwards the coordinates, with fixed units and key
 * values, to WeatherApi.WeatherService and returns its Observable as it is. The storage methods
 * are not served here and end in UnsupportedOperationException.
 */
package mydiary.soulfromhell.com.diary.clean.weather.data.source;

import mydiary.soulfromhell.com.diary.api.WeatherApi;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import rx.Observable;

/**
 * Asks the weather service (OpenWeatherMap's current weather call) for the weather at a place.
 */
public class WeatherRemoteDataSource implements WeatherDataSource {

    /**
     * Metric units: the temperature arrives in degrees Celsius, which is what WeatherView expects.
     */
    private static final String UNITS = "metric";

    /**
     * The OpenWeatherMap key sent as APPID; put the app's own key here.
     */
    private static final String APP_ID = "YOUR_API_KEY";

    /**
     * Every request goes through this service. The source adds no caching, retry or threading of
     * its own.
     */
    private final WeatherApi.WeatherService weatherService;

    public WeatherRemoteDataSource(WeatherApi.WeatherService weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public Observable<CurrentWeather> getCurrentWeather(double latitude, double longitude) {
        // The arguments are units, latitude, longitude and key in that order. They must match the
        // service method's parameters, since swapping the two doubles would still compile.
        return weatherService.getCurrentWeather(UNITS, latitude, longitude, APP_ID);
    }

    @Override
    public Observable<WeatherInfo> saveWeather(WeatherInfo weatherInfo) {
        return Observable.error(new UnsupportedOperationException("Weather is stored by the database source"));
    }

    @Override
    public Observable<WeatherInfo> deleteWeather(WeatherInfo weatherInfo) {
        return Observable.error(new UnsupportedOperationException("Weather is stored by the database source"));
    }
}
