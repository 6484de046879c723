/*
 * Asks WeatherRepository for the current weather at given coordinates and maps the CurrentWeather
 * answer into a WeatherInfo. Only the parts that are present are copied, and missing sections
 * leave the matching fields as the no-argument constructor set them. Times given in seconds become
 * Calendar values. Params come from WeatherParams.builder and cannot change afterwards.
 */
package mydiary.soulfromhell.com.diary.clean.weather.domain.usecase;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;
import mydiary.soulfromhell.com.diary.weather.model.WeatherCondition;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fetches the current weather at a place and turns the service's answer into a WeatherInfo for a
 * diary entry. The WeatherInfo is not stored here; saving the entry stores it.
 */
public class GetWeatherUseCase extends UseCase<WeatherInfo, GetWeatherUseCase.WeatherParams> {

    private final WeatherRepository weatherRepository;

    public GetWeatherUseCase(WeatherRepository weatherRepository) {
        this.weatherRepository = weatherRepository;
    }

    @Override
    public Observable<WeatherInfo> buildObservable(WeatherParams params) {
        // A null params throws NullPointerException here, before any request is made. Errors from
        // the request pass through map to onError.
        return weatherRepository
                .getCurrentWeather(params.latitude, params.longitude)
                .map(new Func1<CurrentWeather, WeatherInfo>() {
                    @Override
                    public WeatherInfo call(CurrentWeather currentWeather) {
                        return toWeatherInfo(currentWeather);
                    }
                });
    }

    /**
     * The first condition of the answer gives the condition fields. Times arrive in seconds.
     */
    private static WeatherInfo toWeatherInfo(CurrentWeather weather) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setDate(toCalendar(weather.getTimestamp()));
        // A null list and an empty list both skip the four condition fields. When there are
        // several conditions, only index 0 is used.
        if (weather.getWeatherConditions() != null && !weather.getWeatherConditions().isEmpty()) {
            WeatherCondition condition = weather.getWeatherConditions().get(0);
            weatherInfo.setMainCondition(condition.getMain());
            weatherInfo.setDescription(condition.getDescription());
            weatherInfo.setIconId(condition.getIcon());
            weatherInfo.setConditionId(condition.getId());
        }
        if (weather.getMainData() != null) {
            weatherInfo.setTemperature(weather.getMainData().getTemperature());
        }
        if (weather.getSysInfo() != null) {
            weatherInfo.setSunrise(toCalendar(weather.getSysInfo().getSunrise()));
            weatherInfo.setSunset(toCalendar(weather.getSysInfo().getSunset()));
        }
        if (weather.getClouds() != null) {
            // Narrowed to float to fit the cloudiness setter.
            weatherInfo.setCloudiness((float) weather.getClouds().getCloudiness());
        }
        if (weather.getWind() != null) {
            weatherInfo.setWindSpeed(weather.getWind().getSpeed());
            weatherInfo.setWindDirection(weather.getWind().getDegrees());
        }
        return weatherInfo;
    }

    private static Calendar toCalendar(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // Seconds times 1000 gives milliseconds, so 1500000000 becomes 1500000000000. getInstance
        // uses the default time zone, which affects the displayed fields but not the stored
        // instant.
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    /**
     * Where to fetch the weather for.
     */
    public static final class WeatherParams {

        /**
         * No range check is made, so any double, NaN included, is sent to the service.
         */
        private final double latitude;
        private final double longitude;

        private WeatherParams(Builder builder) {
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
        }

        public static Builder builder(double latitude, double longitude) {
            return new Builder(latitude, longitude);
        }

        public static final class Builder {

            private final double latitude;
            private final double longitude;

            /**
             * Only captures the two values given to builder(latitude, longitude). There are no
             * setters, so build() returns exactly those.
             */
            private Builder(double latitude, double longitude) {
                this.latitude = latitude;
                this.longitude = longitude;
            }

            public WeatherParams build() {
                return new WeatherParams(this);
            }
        }
    }
}
