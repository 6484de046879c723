package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.ImageItem;

/**
 * Contract that pairs the gallery presenter and view types.
 */
public interface GalleryContract {

    interface GalleryView extends MvpView {

        void showImageAddedToGallery();
    }

    /**
     * The presenter holds a reference to its view and gets one callback for each image event.
     */
    interface GalleryPresenter extends ViewRefHolder<GalleryView> {

        void onImageSelected(ImageItem item);

        void onImageSelectionChanged(ImageItem item, boolean selected);

        void restoreImage(ImageItem item);

        void setHeaderImage(ImageItem item);
    }
}
