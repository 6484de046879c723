/*
 * Application-wide Dagger component. inject fills DiaryApplication, and the getters expose the
 * repositories, location source and BriteDatabase that the activity-level components read through
 * their provider adapters. AppComponentBuilder takes the Application before build.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.android.AndroidInjector;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;

public interface AppComponent extends AndroidInjector<DiaryApplication> {
    void inject(DiaryApplication app) ;
    DiaryRepository getDiaryRepository();
    WeatherRepository getWeatherRepository();
    LocationSource getLocationSource();
    TagRepository getTagRepository();
    ImageRepository getImagesRepository();
    TagCountRepository getTagCountRepository();
    /**
     * The raw database handle; DaggerBackupRestoreComponent hands it to RestoreBackupUseCase.
     */
    BriteDatabase getDatabase();
    LocationRepository getLocationRepository();

    interface AppComponentBuilder {

        AppComponentBuilder application(Application application);

        AppComponent build();
    }
}
