/*
 * Repository over the local image source. Loading passes straight through, and adding chooses
 * between saving and updating by id. Removal and restore add file and header handling around the
 * source calls. A hard removal deletes the image file from disk after the row delete emits.
 * Restoring a header image first runs clearHeaderImages for its entry.
 */
package mydiary.soulfromhell.com.diary.clean.images.repository;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.local.ImageLocalSource;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ImageRepositoryImpl implements ImageRepository {

    private final ImageLocalSource imageLocalSource;

    public ImageRepositoryImpl(ImageLocalSource imageLocalSource) {
        this.imageLocalSource = imageLocalSource;
    }

    @Override
    public Observable<List<ImageItem>> loadImages(long diaryEntryId) {
        return imageLocalSource.queryImages(diaryEntryId);
    }

    @Override
    public Observable<ImageItem> addImage(ImageItem image) {
        // An image with an id is already stored and only needs updating
        if (image.getId() >= 0) {
            return imageLocalSource.insertImage(image);
        }
        return imageLocalSource.saveImage(image);
    }

    @Override
    public Observable<ImageItem> removeImage(ImageItem item, boolean delete) {
        return imageLocalSource.removeImage(item, delete)
                .doOnNext(new Action1<ImageItem>() {
                    @Override
                    public void call(ImageItem item) {
                        // The file is removed only for hard deletes, and only after the database
                        // call emits, so a failed row delete leaves the file on disk.
                        if (delete) {
                            deleteFile(item);
                        }
                    }
                });
    }

    /**
     * Returns false for a null item, an empty path, a missing file or a directory. removeImage
     * ignores the result.
     */
    private boolean deleteFile(ImageItem image) {
        if (image != null && !TextUtils.isEmpty(image.getPath())) {
            File file = new File(image.getPath());
            if (file.exists() && file.isFile()) {
                return file.delete();
            }
        }
        return false;
    }

    @Override
    public Observable<ImageItem> restoreImage(ImageItem item) {
        return restoreWithHeader(item)
                .flatMap(new Func1<ImageItem, Observable<ImageItem>>() {
                    @Override
                    public Observable<ImageItem> call(ImageItem item) {
                        // Clears the deleted flag on the item, then persists it through the update
                        // path keyed by its id.
                        item.setIsDeleted(false);
                        return imageLocalSource.insertImage(item);
                    }
                });
    }

    private Observable<ImageItem> restoreWithHeader(ImageItem item) {
        Log.e("ImageRepo", "Will restore image: " + item.getId() + " is header = " + item.getIsHeaderImage());
        if (item.getIsHeaderImage()) {
            // For header images clearHeaderImages runs first; its Integer is discarded and the same item
            // is passed on.
            return imageLocalSource.clearHeaderImages(item.getDiaryEntryId())
                    .map(new Func1<Integer, ImageItem>() {
                        @Override
                        public ImageItem call(Integer integer) {
                            return item;
                        }
                    });

        }
        return Observable.just(item);
    }
}
