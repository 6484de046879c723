/*
 * Builds the HTTP stack behind the weather API: a disk Cache feeds the OkHttpClient, that client
 * and a configured Gson feed Retrofit, and Retrofit generates the WeatherService. Dagger resolves
 * that order from the method parameters. No method carries a scope annotation, so each request
 * runs the method again.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;
import mydiary.soulfromhell.com.diary.api.CalendarTypeAdapter;
import mydiary.soulfromhell.com.diary.api.GregorianCalendarTypeAdapter;
import mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import com.soulfromhell.myvampdiary.R;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Dagger module providing the HTTP stack and the weather service.
 */
@Module
public class NetworkModule {
    /**
     * Provides the Weather service implementation.
     *
     * @return the Weather service implementation.
     */
    @Provides
    WeatherService provideWeatherService(Retrofit retrofit) {
        // Retrofit builds the service at runtime as a proxy of the WeatherService interface, using
        // the converter and call adapter set on the instance passed in.
        return retrofit.create(WeatherService.class);
    }

    /**
     * Provides the Retrofit object.
     *
     * @return the Retrofit object
     */
    @Provides
    Retrofit provideRetrofit(Gson gson, OkHttpClient client) {
        // The base URL comes from the weather_api_base_url string resource through
        // DiaryApplication.getInstance() when this method runs. Calls return RxJava observables
        // that subscribe on the io scheduler by default.
        return new Retrofit.Builder()
                .baseUrl(DiaryApplication.getInstance().getString(R.string.weather_api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    @Provides
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with Gson's @Expose take part. Calendar and GregorianCalendar each
        // get their own adapter because registerTypeAdapter matches the exact declared type, not
        // subclasses.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
        .registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarTypeAdapter());
        return gsonBuilder.create();
    }

    /**
     * Provides the Okhttp3 client implementation.
     *
     * @return the Okhttp3 client implementation.
     */
    @Provides
    OkHttpClient provideOkHttpClient(Cache cache) {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // all three timeouts are 15 seconds
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor());
        // A null cache leaves the client without HTTP response caching.
        if (cache != null) httpClient.cache(cache);
        return httpClient.build();
    }

    /**
     * Provides the Cache object.
     *
     * @return the Cache object.
     */
    @Provides
    Cache provideHttpCache(Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp keeps in the cache directory before
        // it evicts entries.
        return new Cache(application.getCacheDir(), 10 * 1024 * 1024);
    }


}
