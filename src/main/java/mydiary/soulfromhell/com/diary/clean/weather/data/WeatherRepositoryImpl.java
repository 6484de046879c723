/*
 * Weather repository that splits its work between two WeatherDataSource instances. The
 * current-weather lookup goes to one of them, and save and delete go to the other. Each method
 * returns the source's Observable untouched, so errors and threading come from the source.
 */
package mydiary.soulfromhell.com.diary.clean.weather.data;

import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import rx.Observable;

/**
 * Fetches through the remote source and stores through the database source.
 */
public class WeatherRepositoryImpl implements WeatherRepository {

    private final WeatherDataSource localSource;
    private final WeatherDataSource remoteSource;

    /**
     * Both parameters share a type, so swapping them still compiles. Fetches would then reach the
     * database source, whose getCurrentWeather only emits UnsupportedOperationException.
     */
    public WeatherRepositoryImpl(WeatherDataSource localSource, WeatherDataSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    @Override
    public Observable<CurrentWeather> getCurrentWeather(double latitude, double longitude) {
        return remoteSource.getCurrentWeather(latitude, longitude);
    }

    @Override
    public Observable<WeatherInfo> saveWeather(WeatherInfo weatherInfo) {
        return localSource.saveWeather(weatherInfo);
    }

    @Override
    public Observable<WeatherInfo> deleteWeather(WeatherInfo weatherInfo) {
        return localSource.deleteWeather(weatherInfo);
    }
}
