package mydiary.soulfromhell.com.diary.clean.images.domain;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.e_2;

/**
 * Image Repository
 */

public interface ImageRepository {

    /**
     * Loads the images that belong to the given bucket id.
     */
    e_2<List<ImageItem>> loadImages(long bucketId);

    e_2<ImageItem> addImage(ImageItem image);

    /**
     * Stores the given selection state for the image.
     */
    e_2<ImageItem> updateImage(ImageItem image, boolean selected);

    e_2<ImageItem> deleteImage(ImageItem image);
}
