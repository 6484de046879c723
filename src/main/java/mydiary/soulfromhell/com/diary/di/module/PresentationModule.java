/*
 * Holds the construction logic for two presentation objects. providePresenter builds an
 * AddDiaryPresenter from nine use cases and lookups, and provideGridViewModel builds a
 * DiaryImagesViewModelFactory around a GetImagesUseCase. AddDiaryPresenterFactory and
 * ImageGridViewModelFactory call these methods on every get(), and each call here returns a new
 * object.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.arch.lifecycle.ViewModelProvider;

import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.presenter.AddDiaryPresenter;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.viewmodel.DiaryImagesViewModelFactory;
import mydiary.soulfromhell.com.diary.clean.location.usecase.AddressLookup;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LocationLookup;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;

public class PresentationModule {

    /**
     * Arguments pass straight to the AddDiaryPresenter constructor in the order received;
     * AddDiaryPresenterFactory declares its providers in this same order, so reordering parameters
     * here means reordering them there as well.
     */
    AddDiaryContract.Presenter providePresenter(
            EnrichDiaryEntryUseCase diaryEntryUseCase,
            GetDiaryEntryUseCase getDiaryEntryUseCase,
            DeleteDiaryEntryUseCase deleteDiaryEntryUseCase,
            GetDiaryTagsUseCase getDiaryTagsUseCase,
            DetachDiaryTagUseCase detachDiaryTagUseCase,
            AddressLookup addressLookup,
            LocationLookup locationLookup,
            GetWeatherUseCase getWeatherUseCase,
            GetImagesUseCase getImagesUseCase) {
        return new AddDiaryPresenter(diaryEntryUseCase,
                getDiaryEntryUseCase,
                deleteDiaryEntryUseCase,
                getDiaryTagsUseCase,
                detachDiaryTagUseCase,
                addressLookup,
                locationLookup,
                getWeatherUseCase,
                getImagesUseCase);
    }

    /**
     * GetImagesUseCase is also one of providePresenter's inputs; here it is the only dependency of
     * the grid's view-model factory.
     */
    ViewModelProvider.Factory provideGridViewModel(GetImagesUseCase imagesUseCase) {
        return new DiaryImagesViewModelFactory(imagesUseCase);
    }

}
