/*
 * Builds DiaryImagesViewModel with the use case given to the factory. Any requested class from
 * which DiaryImagesViewModel is not assignable raises IllegalArgumentException.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.grid.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;

public class DiaryImagesViewModelFactory implements ViewModelProvider.Factory {

    private final GetImagesUseCase interactor;

    public DiaryImagesViewModelFactory(GetImagesUseCase interactor) {
        this.interactor = interactor;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return createViewModel(modelClass);
    }

    public DiaryImagesViewModel createViewModel(Class modelClass) {
        // Accepts DiaryImagesViewModel itself or a supertype such as ViewModel.class; an unrelated
        // ViewModel subclass throws.
        if (!modelClass.isAssignableFrom(DiaryImagesViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new DiaryImagesViewModel(interactor);
    }

}
