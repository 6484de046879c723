package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.a.a.a.d;
import com.a.a.a.e;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.e_2;

public class PreferencesFilterSource implements FilterSource {
    private final SharedPreferences preferences;
    private e preferenceStore;

    private d<Integer> sortOrderPreference;

    public PreferencesFilterSource(Application application) {
        // Filters live in their own "filters" file, separate from other preferences.
        this.preferences = application.getSharedPreferences("filters", Context.MODE_PRIVATE);
        this.preferenceStore = e.a(preferences);

        // All sort order reads and writes go through this single "sort_order" key.
        this.sortOrderPreference = preferenceStore.a("sort_order", 0);
    }

    @Override
    public e_2<Integer> setSortOrder(int order) {
        sortOrderPreference.a(order);

        // Emits the order argument itself rather than reading it back from storage.
        return e_2.b(order);
    }

    @Override
    public e_2<Integer> getSortOrder() {
        return sortOrderPreference.b();
    }

    @Override
    public e_2<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active) {
        return null;
    }

    @Override
    public e_2<Integer> clearActiveFilters() {
        return null;
    }
}
