/*
 * Common contract that lets WeatherRepositoryImpl hold both weather sources under one type. Every
 * method returns an Observable, so an unsupported call fails through onError rather than by
 * throwing.
 */
package mydiary.soulfromhell.com.diary.clean.weather.data.source;

import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import rx.Observable;

/**
 * One source of weather data. The remote source fetches the current weather; the database source
 * stores the weather rows of diary entries. Each answers the other's calls with an
 * UnsupportedOperationException error.
 */
public interface WeatherDataSource {

    Observable<CurrentWeather> getCurrentWeather(double latitude, double longitude);

    Observable<WeatherInfo> saveWeather(WeatherInfo weatherInfo);

    Observable<WeatherInfo> deleteWeather(WeatherInfo weatherInfo);
}
