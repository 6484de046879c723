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
     * Removes the image: deletes it and its file when delete is true, else flags it deleted.
     */
    Observable<ImageItem> removeImage(ImageItem image, boolean delete);

    Observable<ImageItem> restoreImage(ImageItem image);
}
