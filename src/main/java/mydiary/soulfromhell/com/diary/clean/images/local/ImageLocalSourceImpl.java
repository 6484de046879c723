package mydiary.soulfromhell.com.diary.clean.images.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.ImageItemStatements;

import rx.b.b_2;
import rx.b.e;
import rx.e_2;

/**
 * Statement objects are built once and shared, so binding and running each one happen together
 * inside a single callable.
 */
public class ImageLocalSourceImpl implements ImageLocalSource {

    private final com.d.a.a_2 database;
    private final ImageItemStatements.InsertImageItem insertImageItem;
    private final ImageItemStatements.UpdateImageItem updateImageItem;
    private final ImageItemStatements.DeleteImageItem deleteImageItem;
    private final ImageItemStatements.ClearHeaderImages clearHeaderImages;

    public ImageLocalSourceImpl(com.d.a.a_2 database) {
        this.database = database;
        insertImageItem = new ImageItemStatements.InsertImageItem(database.b(), ImageItem.FACTORY);
        updateImageItem = new ImageItemStatements.UpdateImageItem(database.b(), ImageItem.FACTORY);
        deleteImageItem = new ImageItemStatements.DeleteImageItem(database.b());
        clearHeaderImages = new ImageItemStatements.ClearHeaderImages(database.b());
    }

    @Override
    public e_2<List<ImageItem>> queryImages(final long diaryEntryId) {
        com.d.b.d query = ImageItem.FACTORY.countByDiaryEntryId(diaryEntryId);

        // Only run the full select when the entry has any images
        return database.a(query.c, query.a, query.b)
                .a(new e<Cursor, Integer>() {
                    @Override
                    public Integer a(Cursor cursor) {
                        // An empty cursor counts as zero images.
                        return cursor.moveToFirst() ? (cursor.getInt(0)) : 0;
                    }
                })
                .e()
                .e(new e<Integer, e_2<List<ImageItem>>>() {
                    @Override
                    public e_2<List<ImageItem>> a(Integer integer) {
                        if (integer > 0) {
                            com.d.b.d query = ImageItem.FACTORY.selectByDiaryEntryId(diaryEntryId);
                            return database.a(query.c, query.a, query.b)
                                    .b(ImageItem.CURSOR_MAPPER)
                                    .a(new b_2<Throwable>() {
                                        @Override
                                        public void a(Throwable throwable) {
                                            throwable.printStackTrace();
                                            DiaryApplication.getInstance().getTracker().logException(throwable);
                                        }
                                    });
                        } else {
                            // With zero images an empty list is emitted without running the second
                            // query.
                            return e_2.b(new ArrayList<ImageItem>(0));
                        }
                    }
                });
    }

    @Override
    public e_2<ImageItem> saveImage(final ImageItem imageItem) {
        return e_2.a(new Callable<ImageItem>() {
            @Override
            public ImageItem call() throws Exception {
                insertImageItem.bindValues(
                        imageItem.getPath(),
                        imageItem.getFileName(),
                        imageItem.getDescription(),
                        imageItem.getDateAdded(),
                        imageItem.getNoteEntryId(),
                        imageItem.getDiaryEntryId(),
                        imageItem.getIsDeleted(),
                        imageItem.getDeletionDate(),
                        imageItem.getIsHeaderImage());
                // The passed item is changed in place: its id is replaced, and that same instance
                // is returned.
                imageItem.setId(database.b(insertImageItem.a, insertImageItem.b));
                return imageItem;
            }
        });
    }

    @Override
    public e_2<ImageItem> insertImage(ImageItem item) {
        return e_2.a(() -> {
            // Writes through UpdateImageItem, binding the item's id after all other fields.
            updateImageItem.bindValues(
                    item.getPath(),
                    item.getFileName(),
                    item.getDescription(),
                    item.getDateAdded(),
                    item.getNoteEntryId(),
                    item.getDiaryEntryId(),
                    item.getIsDeleted(),
                    item.getDeletionDate(),
                    item.getIsHeaderImage(),
                    item.getId());
            database.a(updateImageItem.a, updateImageItem.b);
            return item;
        });
    }

    @Override
    public e_2<ImageItem> removeImage(ImageItem item, boolean delete) {
        if (delete) {
            return e_2.a(() -> {
                // Hard delete binds only the id; no other field of the item is used.
                deleteImageItem.bindId(item.getId());
                database.a(deleteImageItem.a, deleteImageItem.b);
                return item;
            });
        } else {
            // Soft delete: only mark the item as deleted
            item.setIsDeleted(true);
            return insertImage(item);
        }
    }

    @Override
    public e_2<Integer> countImages(long diaryEntryId) {
        return e_2.a(() -> {
            // Binds the entry id to ClearHeaderImages and runs it; the emitted Integer is whatever
            // that call returns, not a select count.
            clearHeaderImages.bindEntryId(diaryEntryId);
            return database.a(clearHeaderImages.a, clearHeaderImages.b);
        });
    }
}
