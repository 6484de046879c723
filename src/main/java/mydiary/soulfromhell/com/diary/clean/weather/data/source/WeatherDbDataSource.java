/*
 * Saves and deletes WeatherInfo rows through a BriteDatabase, returning each change as a deferred
 * Observable that emits the object it was given. Inserts and deletes reuse programs compiled once
 * in the constructor, and updates go through content values instead. getCurrentWeather is not
 * served here.
 */
package mydiary.soulfromhell.com.diary.clean.weather.data.source;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.model.WeatherInfoModel;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import rx.Observable;

/**
 * Stores the weather rows of diary entries in the WeatherInfo table. As in the image source, the
 * statements are built once, and each is bound and run inside one callable.
 */
public class WeatherDbDataSource implements WeatherDataSource {

    private final BriteDatabase database;
    private final WeatherInfoModel.InsertWeatherInfo insertWeatherInfo;
    private final WeatherInfoModel.DeleteWeatherInfo deleteWeatherInfo;

    public WeatherDbDataSource(BriteDatabase database) {
        this.database = database;
        insertWeatherInfo = new WeatherInfoModel.InsertWeatherInfo(database.getWritableDatabase(), WeatherInfo.FACTORY);
        deleteWeatherInfo = new WeatherInfoModel.DeleteWeatherInfo(database.getWritableDatabase());
    }

    @Override
    public Observable<CurrentWeather> getCurrentWeather(double latitude, double longitude) {
        // Fails on subscribe rather than throwing at call time, so a caller that mixes up the
        // sources gets onError.
        return Observable.error(new UnsupportedOperationException("Weather is fetched by the remote source"));
    }

    @Override
    public Observable<WeatherInfo> saveWeather(final WeatherInfo weatherInfo) {
        return Observable.fromCallable(new Callable<WeatherInfo>() {
            @Override
            public WeatherInfo call() throws Exception {
                // A negative id means the row was never stored. For example, an item with id -1 is
                // inserted and leaves with the new row id, say 7, and a later save with id 7 takes
                // the update path.
                if (weatherInfo.getId() < 0) {
                    // Eleven values are bound in the program's parameter order. The id is not
                    // among them, so the database assigns it.
                    insertWeatherInfo.bindValues(
                            weatherInfo.getDate(),
                            weatherInfo.getMainCondition(),
                            weatherInfo.getDescription(),
                            weatherInfo.getIconId(),
                            weatherInfo.getConditionId(),
                            weatherInfo.getTemperature(),
                            weatherInfo.getSunrise(),
                            weatherInfo.getSunset(),
                            weatherInfo.getCloudiness(),
                            weatherInfo.getWindSpeed(),
                            weatherInfo.getWindDirection());
                    // The passed item gets the new row's id and is returned.
                    weatherInfo.setId(database.executeInsert(insertWeatherInfo.table, insertWeatherInfo.program));
                } else {
                    // UpdateWeatherInfo has no binder, so the row is written from its content
                    // values.
                    database.update("WeatherInfo", weatherInfo.toContentValues(), "_id = ?",
                            String.valueOf(weatherInfo.getId()));
                }
                // Both branches emit the same instance. After an insert it carries the new id, and
                // an update whose id matches no row changes nothing but still emits.
                return weatherInfo;
            }
        });
    }

    @Override
    public Observable<WeatherInfo> deleteWeather(final WeatherInfo weatherInfo) {
        return Observable.fromCallable(new Callable<WeatherInfo>() {
            @Override
            public WeatherInfo call() throws Exception {
                // Only the id selects the row. The object is emitted back unchanged, so its other
                // fields stay readable after the row is gone.
                deleteWeatherInfo.bindId(weatherInfo.getId());
                database.executeUpdateDelete(deleteWeatherInfo.table, deleteWeatherInfo.program);
                return weatherInfo;
            }
        });
    }
}
