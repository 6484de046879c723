/*
 * Domain-side weather contract that GetWeatherUseCase depends on, so the use case never sees the
 * data sources. WeatherRepositoryImpl routes each call to the remote or database source.
 */
package mydiary.soulfromhell.com.diary.clean.weather.domain;

import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import rx.Observable;

/**
 * Weather Repository: fetches the current weather of a place and stores the weather of diary
 * entries.
 */
public interface WeatherRepository {

    /**
     * The current weather at the given coordinates, as the weather service reports it.
     */
    Observable<CurrentWeather> getCurrentWeather(double latitude, double longitude);

    /**
     * Inserts the weather when it has no id yet (the id is then set on it), else updates its row.
     */
    Observable<WeatherInfo> saveWeather(WeatherInfo weatherInfo);

    /**
     * Emits the given WeatherInfo after its row is removed.
     */
    Observable<WeatherInfo> deleteWeather(WeatherInfo weatherInfo);
}
