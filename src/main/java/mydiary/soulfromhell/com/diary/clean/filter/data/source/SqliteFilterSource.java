package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.content.ContentValues;
import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class SqliteFilterSource implements FilterSource {
    private final com.squareup.sqlbrite.BriteDatabase database;

    public SqliteFilterSource(com.squareup.sqlbrite.BriteDatabase briteDatabase) {
        this.database = briteDatabase;
    }

    @Override
    public Observable<Integer> setSortOrder(int order) {
        return null;
    }

    @Override
    public Observable<Integer> getSortOrder() {
        return null;
    }

    @Override
    public Observable<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActiveFilter", active);

        // The id is bound as a string argument to the placeholder.
        database.update("Tags", contentValues, "_id = ?", new String[] {
                String.valueOf(tag.getId())
        });

        // The pair is emitted whatever database.update returns, even if no row has this id.
        return Observable.just(new Pair<>(tag, active));
    }

    @Override
    public Observable<Integer> clearActiveFilters() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActiveFilter", 0);

        // No where clause and no bind arguments are passed, so no row filter is applied. The count
        // is database.update's result.
        int disabledTagCount = database.update("Tags", contentValues, null, new String[] {});

        return Observable.just(disabledTagCount);
    }
}
