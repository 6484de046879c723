/*
 * Stores images in an sqlbrite database through sqldelight statements for insert, update, delete
 * and header clearing. Each statement is compiled once in the constructor against the writable
 * database and reused by later calls. Writes are wrapped in Observable.fromCallable, so the
 * database is touched only on subscription, and each new subscription repeats the write. A query
 * first counts an entry's images and selects them only when the count is positive. A soft removal
 * is an update that sets the deleted flag, and insertImage writes through the update statement
 * keyed by id.
 */
package mydiary.soulfromhell.com.diary.clean.images.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.ImageItemStatements;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ImageLocalSourceImpl implements ImageLocalSource {

    private final com.squareup.sqlbrite.BriteDatabase database;
    private final ImageItemStatements.InsertImageItem insertImageItem;
    private final ImageItemStatements.UpdateImageItem updateImageItem;
    private final ImageItemStatements.DeleteImageItem deleteImageItem;
    private final ImageItemStatements.ClearHeaderImages clearHeaderImages;

    /**
     * The statements are created here once, and each later call rebinds their arguments before
     * running them.
     */
    public ImageLocalSourceImpl(com.squareup.sqlbrite.BriteDatabase database) {
        this.database = database;
        insertImageItem = new ImageItemStatements.InsertImageItem(database.getWritableDatabase(), ImageItem.FACTORY);
        updateImageItem = new ImageItemStatements.UpdateImageItem(database.getWritableDatabase(), ImageItem.FACTORY);
        deleteImageItem = new ImageItemStatements.DeleteImageItem(database.getWritableDatabase());
        clearHeaderImages = new ImageItemStatements.ClearHeaderImages(database.getWritableDatabase());
    }

    @Override
    public Observable<List<ImageItem>> queryImages(final long diaryEntryId) {
        // createQuery yields a live query that re-emits when its tables change. first() takes only
        // the current count, so the branch is chosen once per subscription. The select in the
        // positive branch stays live and re-emits the list whenever the image table changes.
        com.squareup.sqldelight.SqlDelightStatement query = ImageItem.FACTORY.countByEntry(diaryEntryId);

        // Only run the full select when the entry has any images
        return database.createQuery(query.tables, query.statement, query.args)
                .mapToOne(new Func1<Cursor, Integer>() {
                    @Override
                    public Integer call(Cursor cursor) {
                        // An empty cursor counts as zero images.
                        return cursor.moveToFirst() ? (cursor.getInt(0)) : 0;
                    }
                })
                .first()
                .flatMap(new Func1<Integer, Observable<List<ImageItem>>>() {
                    @Override
                    public Observable<List<ImageItem>> call(Integer integer) {
                        if (integer > 0) {
                            com.squareup.sqldelight.SqlDelightStatement query = ImageItem.FACTORY.selectByEntry(diaryEntryId);
                            return database.createQuery(query.tables, query.statement, query.args)
                                    .mapToList(ImageItem.CURSOR_MAPPER)
                                    .doOnError(new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            throwable.printStackTrace();
                                            DiaryApplication.getInstance().getTracker().logException(throwable);
                                        }
                                    });
                        } else {
                            // With a count of zero, one empty list is emitted and the observable
                            // completes, unlike the live select branch.
                            return Observable.just(new ArrayList<ImageItem>(0));
                        }
                    }
                });
    }

    @Override
    public Observable<ImageItem> saveImage(final ImageItem imageItem) {
        return Observable.fromCallable(new Callable<ImageItem>() {
            @Override
            public ImageItem call() throws Exception {
                // Values are bound in the insert statement's column order. executeInsert returns
                // the new row id, which is written back onto the same object the caller passed in.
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
                imageItem.setId(database.executeInsert(insertImageItem.table, insertImageItem.program));
                return imageItem;
            }
        });
    }

    @Override
    public Observable<ImageItem> insertImage(ImageItem item) {
        return Observable.fromCallable(() -> {
            // Writes through UpdateImageItem, binding the item's id after all other fields.
            // The gallery writes two images at once on two io threads (a deleted cover and its
            // successor), so binding and running hold the shared statement's lock.
            synchronized (updateImageItem) {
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
            // The affected row count is discarded. An id that matches no row changes nothing and
            // raises no error, and the item is emitted either way.
            database.executeUpdateDelete(updateImageItem.table, updateImageItem.program);
            }
            return item;
        });
    }

    @Override
    public Observable<ImageItem> removeImage(ImageItem item, boolean delete) {
        if (delete) {
            // Hard delete removes the row by id. The emitted item is the one passed in, so its
            // file path is still available to the caller.
            return Observable.fromCallable(() -> {
                deleteImageItem.bindId(item.getId());
                database.executeUpdateDelete(deleteImageItem.table, deleteImageItem.program);
                return item;
            });
        } else {
            // Soft delete: only mark the item as deleted
            item.setIsDeleted(true);
            return insertImage(item);
        }
    }

    @Override
    public Observable<Integer> clearHeaderImages(long diaryEntryId) {
        // Emits the number of rows the clear statement changed for that entry.
        return Observable.fromCallable(() -> {
            clearHeaderImages.bindEntryId(diaryEntryId);
            return database.executeUpdateDelete(clearHeaderImages.table, clearHeaderImages.program);
        });
    }
}
