/*
 * Reactive operations on stored image records, each returning an rx Observable: query by diary
 * entry, save, insertImage, removal with a hard or soft flag, and clearing an entry's header
 * images.
 */
package mydiary.soulfromhell.com.diary.clean.images.local;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

public interface ImageLocalSource {
    Observable<List<ImageItem>> queryImages(long diaryEntryId);

    Observable<ImageItem> saveImage(ImageItem imageItem);

    Observable<ImageItem> removeImage(ImageItem item, boolean delete);

    Observable<Integer> clearHeaderImages(long diaryEntryId);

    Observable<ImageItem> insertImage(ImageItem item);
}
