/*
 * Holds the image list for one diary entry as LiveData that outlives activity recreation. The
 * first getImages call creates the LiveData and starts the use case. Later calls return the same
 * LiveData whatever entry they pass. Each value the use case emits is pushed through setValue, and
 * onCleared unsubscribes the use case.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.grid.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;

public class DiaryImagesViewModel extends ViewModel {

    private final GetImagesUseCase interactor;
    private MutableLiveData<List<ImageItem>> liveImages;

    public DiaryImagesViewModel(GetImagesUseCase getImagesUseCase) {
        this.interactor = getImagesUseCase;
    }


    public LiveData<List<ImageItem>> getImages(DiaryEntry diaryEntry) {
        // Loading starts only once per view model, so only the first entry passed here decides
        // which images are loaded.
        if (liveImages == null) {
            liveImages = new MutableLiveData<>();
            loadImages(diaryEntry);
        }
        return liveImages;
    }

    private void loadImages(DiaryEntry diaryEntry) {
        interactor.execute(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and reported, and no value is published, so observers keep
                // their last list.
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Object o) {
                publishImages((List<ImageItem>) o);
            }

            public void publishImages(List<ImageItem> items) {
                // LiveData.setValue must be called on the main thread, so the use case must
                // deliver onNext there.
                liveImages.setValue(items);
            }
        }, GetImagesUseCase.Params.create(diaryEntry.getId()).build());

    }

    @Override
    protected void onCleared() {
        // Ends the subscription when the view model is discarded, so no value is published
        // afterwards.
        interactor.unsubscribe();
        super.onCleared();
    }
}
