package mydiary.soulfromhell.com.diary.clean.images.domain;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Image Repository
 */

public interface ImageRepository {

    /**
     * Loads the images that belong to the given bucket id.
     */
    Observable<List<ImageItem>> loadImages(long bucketId);

    Observable<ImageItem> addImage(ImageItem image);

    /**
     * Stores the given selection state for the image.
     */
    Observable<ImageItem> updateImage(ImageItem image, boolean selected);

    Observable<ImageItem> deleteImage(ImageItem image);
}
