/*
 * Turns the gallery screen's four image actions into calls on four separate use cases, each run
 * with an anonymous RxJava Subscriber and a params object built from the given ImageItem. Every
 * subscriber prints and logs errors to the application tracker and ignores completion. Only the
 * export subscriber reaches back to the view, and only while one is attached. detachView is the
 * single place where all four use cases are unsubscribed together.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.presenter;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.images.save.DeleteImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.ExportImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.save.SaveImageItem;
import mydiary.soulfromhell.com.diary.clean.images.save.UpdateImageUseCase;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Subscriber;

public class GalleryPresenter extends WeakViewRef<GalleryContract.GalleryView> implements GalleryContract.GalleryPresenter {

    /**
     * One use case per action; the presenter holds them for its whole life and reuses each one for
     * every call of its action.
     */
    private final ExportImageUseCase exportUseCase;
    private final UpdateImageUseCase updateUseCase;
    private final DeleteImageUseCase deleteUseCase;
    private final SaveImageItem saveUseCase;

    public GalleryPresenter(ExportImageUseCase exportUseCase, UpdateImageUseCase updateUseCase, DeleteImageUseCase deleteUseCase, SaveImageItem saveUseCase) {
        this.exportUseCase = exportUseCase;
        this.updateUseCase = updateUseCase;
        this.deleteUseCase = deleteUseCase;
        this.saveUseCase = saveUseCase;
    }


    /**
     * Releases the subscriptions of all four use cases; the view reference kept by the base class
     * is not touched here.
     */
    @Override
    public void detachView() {
        exportUseCase.unsubscribe();
        updateUseCase.unsubscribe();
        deleteUseCase.unsubscribe();
        saveUseCase.unsubscribe();
    }

    @Override
    public void onImageSelected(ImageItem imageItem) {
        exportUseCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures go to the log output and to the application's tracker, with nothing
                // shown to the user.
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Object o) {
                // Each emission is cast to ImageItem, so a value of any other type would throw
                // ClassCastException inside onNext.
                refreshView((ImageItem) o);
            }

            // The view is told only while one is still attached. A result that arrives after
            // detach is dropped.
            public void refreshView(ImageItem imageItem) {
                if (isViewAttached()) {
                    getView().showImageAddedToGallery();
                }
            }
        }, new ExportImageUseCase.Params.Builder()
                .setImage(imageItem)
                .build());
    }

    @Override
    public void onImageSelectionChanged(ImageItem imageItem, boolean add) {
        // The flag handed to the use case is the inverse of add: the delete button passes true, so
        // the use case gets false, and an undo bar dismissed without undo passes false, so it gets
        // true.
        updateUseCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((ImageItem) o);
            }

            public void handleResult(ImageItem result) {

            }
        }, UpdateImageUseCase.Params.create(imageItem, !add).build());
    }

    @Override
    public void restoreImage(ImageItem imageItem) {
        // This is the undo path the activity takes from its snackbar action; the work goes to the
        // delete use case with params built from the image alone.
        deleteUseCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((ImageItem) o);
            }

            public void handleResult(ImageItem result) {
            }
        }, DeleteImageUseCase.Params.create(imageItem).build());
    }

    @Override
    public void setHeaderImage(ImageItem imageItem) {
        // Unlike the other actions, the header save first unsubscribes its use case, so the
        // subscriber from an earlier header change is released before the new one is registered.
        saveUseCase.unsubscribe();
        saveUseCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((ImageItem) o);
            }

            public void handleResult(ImageItem result) {
            }
        }, new SaveImageItem.Params(imageItem));
    }
}
