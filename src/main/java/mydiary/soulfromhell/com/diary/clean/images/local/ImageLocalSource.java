package mydiary.soulfromhell.com.diary.clean.images.local;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.e_2;

/**
 * insertImage writes an existing row by id; saveImage adds one and sets the item's id.
 */
public interface ImageLocalSource {
    e_2<List<ImageItem>> queryImages(long diaryEntryId);

    e_2<ImageItem> saveImage(ImageItem imageItem);

    e_2<ImageItem> removeImage(ImageItem item, boolean delete);

    e_2<Integer> countImages(long diaryEntryId);

    e_2<ImageItem> insertImage(ImageItem item);
}
