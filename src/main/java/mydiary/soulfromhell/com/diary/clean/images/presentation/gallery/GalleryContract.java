package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.ImageItem;

/**
 * Contract that pairs the gallery presenter and view types.
 */
public interface GalleryContract {

    interface GalleryPresenter extends MvpView {

        void start();
    }

    /**
     * The view holds a reference to its presenter and gets one callback for each image event.
     */
    interface GalleryView extends ViewRefHolder<mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter> {

        void onImageSelected(ImageItem item);

        void onImageSelectionChanged(ImageItem item, boolean selected);

        void onImageDeleted(ImageItem item);

        void onImageExported(ImageItem item);
    }
}
