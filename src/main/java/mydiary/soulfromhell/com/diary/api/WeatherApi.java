/*
 * Declares a Retrofit service whose getCurrentWeather issues a GET to "weather", relative to the
 * Retrofit base URL, with units, lat, lon and APPID as query parameters, and emits the parsed
 * CurrentWeather through an RxJava Observable.
 */
package mydiary.soulfromhell.com.diary.api;

import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class WeatherApi {

    public interface WeatherService {
        @GET("weather")
        Observable<CurrentWeather> getCurrentWeather(
                @Query("units") String unitType,
                @Query("lat") double lat,
                @Query("lon") double lon,
                @Query("APPID") String appKey);
    }
}
