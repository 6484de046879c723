package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.content.ContentValues;
import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.e_2;

public class SqliteFilterSource implements FilterSource {
    private final com.d.a.a_2 database;

    public SqliteFilterSource(com.d.a.a_2 briteDatabase) {
        this.database = briteDatabase;
    }

    @Override
    public e_2<Integer> setSortOrder(int order) {
        return null;
    }

    @Override
    public e_2<Integer> getSortOrder() {
        return null;
    }

    @Override
    public e_2<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActiveFilter", active);

        // The id is bound as a string argument to the placeholder.
        database.a("Tags", contentValues, "_id = ?", new String[] {
                String.valueOf(tag.getId())
        });

        // The pair is emitted whatever database.a returns, even if no row has this id.
        return e_2.b(new Pair<>(tag, active));
    }

    @Override
    public e_2<Integer> clearActiveFilters() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isActiveFilter", 0);

        // No where clause and no bind arguments are passed, so no row filter is applied. The count
        // is database.a's result.
        int disabledTagCount = database.a("Tags", contentValues, null, new String[] {});

        return e_2.b(disabledTagCount);
    }
}
