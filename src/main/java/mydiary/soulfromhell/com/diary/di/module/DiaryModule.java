/*
 * Wires the diary app's object graph for Dagger. Each @Provides method builds one implementation
 * from dependencies that Dagger resolves by type and qualifier. Repositories receive data sources,
 * and data sources receive the BriteDatabase, SharedPreferences, Application or WeatherService.
 * The location classes receive the Play Services location client and a Geocoder. BriteDatabase,
 * WeatherService and Application are only consumed here; no method in this module builds them. No
 * method carries a scope annotation, so Dagger calls it again for every injection that asks for
 * its type.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.support.v7.preference.PreferenceManager;

import com.squareup.sqlbrite.BriteDatabase;
import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.DiaryRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.data.impl.source.DiaryDbDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.filter.data.FilterRepository;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.PreferencesFilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.SqliteFilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.clean.home.data.AppInvitesRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.home.data.UserPrefsRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSource;
import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSourceSharedPrefs;
import mydiary.soulfromhell.com.diary.clean.home.data.source.PreferenceSource;
import mydiary.soulfromhell.com.diary.clean.home.data.source.SharedPreferenceSource;
import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository;
import mydiary.soulfromhell.com.diary.clean.images.repository.ImageRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSource;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSourceImpl;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.cache.LocationCache;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationDatabase;
import mydiary.soulfromhell.com.diary.clean.location.cache.store.LocationStore;
import mydiary.soulfromhell.com.diary.clean.location.source.FusedLocationSource;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagLocalDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.weather.data.WeatherRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDbDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherRemoteDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.api.WeatherApi.WeatherService;

/**
 * Dagger module providing the app's repositories, data sources and Android services.
 */
@Module
public class DiaryModule {

    /**
     * Returns the default preferences for the Application context. Both SharedPreferenceSource and
     * AppInvitesDataSourceSharedPrefs receive this binding, so they read and write the same
     * preferences file.
     */
    @Provides
    SharedPreferences providePreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Built from the Application rather than an Activity, so the client's context stays valid for
     * the whole process.
     */
    @Provides
    FusedLocationProviderClient provideLocationClient(Application application) {
        return new FusedLocationProviderClient(application);
    }

    @Provides
    Geocoder provideGeocoder(Application application) {
        // Geocoder built with only a context uses the device's default Locale, so the addresses it
        // returns follow the system language.
        return new Geocoder(application);
    }

    /**
     * Both arguments come from the two methods above. Because nothing is scoped, each
     * LocationSource gets its own client and Geocoder.
     */
    @Provides
    LocationSource provideLocationSource(FusedLocationProviderClient locationProvider, Geocoder geocoder) {
        return new FusedLocationSource(locationProvider, geocoder);
    }

    //------------------------ Tags -----------------------------------------------------------

    @Provides
    TagRepository provideTagRepository(TagDataSource repository) {
        // TagRepositoryImpl wraps whichever TagDataSource Dagger resolves; in this module that is
        // the TagLocalDataSource built below.
        return new TagRepositoryImpl(repository);
    }

    @Provides
    TagDataSource provideTagDataSource(BriteDatabase database) {
        // Tag, diary, filter, weather, image and location stores all read through the same BriteDatabase
        // binding type.
        return new TagLocalDataSource(database);
    }

    //------------------------ Filter ------------------------------------------------------------

    @Provides
    TagCountRepository provideCombinedRepository(@Named("database") FilterSource sourceA, @Named("preferences") FilterSource sourceB) {
        // Argument order matters: the "database" source goes first and the "preferences" source
        // second, matching FilterRepository's constructor. Swapping the qualifiers would swap
        // which store fills which role.
        return new FilterRepository(sourceA, sourceB);
    }

    @Provides
    @Named("database")
    FilterSource provideDatabaseFilterSource(BriteDatabase database) {
        // SQLite-backed filter source over BriteDatabase.
        return new SqliteFilterSource(database);
    }

    /**
     * Takes the Application rather than the SharedPreferences binding above, so this source does
     * not share that injected instance.
     */
    @Provides
    @Named("preferences")
    FilterSource providePreferencesFilterSource(Application application) {
        return new PreferencesFilterSource(application);
    }

    //------------------------ Diary ------------------------------------------------------------

    @Provides
    DiaryRepository provideDiaryRepository(DiaryDataSource repository) {
        // Depends only on DiaryDataSource, so the BriteDatabase-backed source below can be swapped without
        // changing the repository.
        return new DiaryRepositoryImpl(repository);
    }

    /**
     * This is the only DiaryDataSource binding, so it needs no qualifier.
     */
    @Provides
    DiaryDataSource provideDiaryDataSource(BriteDatabase database) {
        return new DiaryDbDataSource(database);
    }

    //------------------------ Weather ------------------------------------------------------------

    @Provides
    WeatherRepository provideWeatherRepository(@Named("database") WeatherDataSource repository, @Named("remote") WeatherDataSource weatherSource) {
        // Both parameters have the type WeatherDataSource, so only the qualifiers decide which is
        // which. The database source is passed first and the remote source second, in the order
        // WeatherRepositoryImpl's constructor takes them.
        return new WeatherRepositoryImpl(repository, weatherSource);
    }

    @Provides
    @Named("database")
    WeatherDataSource provideDatabaseWeatherSource(BriteDatabase queries) {
        // Database-backed weather source over BriteDatabase.
        return new WeatherDbDataSource(queries);
    }

    /**
     * Tagged "remote" so that provideWeatherRepository can pair it with the "database" source as
     * its second argument.
     */
    @Provides
    @Named("remote")
    WeatherDataSource provideRemoteWeatherSource(WeatherService api) {
        return new WeatherRemoteDataSource(api);
    }

    //-----------------------------  Images -------------------------------------------------------------

    @Provides
    ImageRepository provideImageRepository(ImageLocalSource localSource) {
        // Images have only a local source bound; the repository wraps it directly.
        return new ImageRepositoryImpl(localSource);
    }

    @Provides
    ImageLocalSource provideImageLocalSource(BriteDatabase helper) {
        return new ImageLocalSourceImpl(helper);
    }

    //-----------------------------  Location -------------------------------------------------------------

    @Provides
    LocationRepository provideLocationRepository(LocationStore repository) {
        // LocationCache serves as the LocationRepository and sits on top of the LocationStore
        // built below.
        return new LocationCache(repository);
    }

    @Provides
    LocationStore provideLocationStore(BriteDatabase queries) {
        return new LocationDatabase(queries);
    }

    //-----------------------------  Home -------------------------------------------------------------

    @Provides
    UserPrefsRepository provideUserPrefsRepository(PreferenceSource localSource) {
        // Delegates to the PreferenceSource built by provideHomeLocalSource.
        return new UserPrefsRepositoryImpl(localSource);
    }

    @Provides
    PreferenceSource provideHomeLocalSource(Application application, SharedPreferences preferences) {
        // Receives both the Application and the default SharedPreferences from providePreferences.
        return new SharedPreferenceSource(application, preferences);
    }

    @Provides
    AppInvitesRepository provideAppInvitesRepository(AppInvitesDataSource settings) {
        // Wraps the AppInvitesDataSource from provideHomeSettings.
        return new AppInvitesRepositoryImpl(settings);
    }

    @Provides
    AppInvitesDataSource provideHomeSettings(SharedPreferences preferences) {
        // Uses the same default SharedPreferences binding as SharedPreferenceSource.
        return new AppInvitesDataSourceSharedPrefs(preferences);
    }

}
