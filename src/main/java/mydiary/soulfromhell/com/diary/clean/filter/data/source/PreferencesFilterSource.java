/*
 * Keeps the filter sort order in a private SharedPreferences file named "filters", wrapped by
 * RxSharedPreferences so that reads come back as an Observable. The constructor builds the one
 * Preference for key "sort_order", which setSortOrder writes through and getSortOrder streams.
 */
package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class PreferencesFilterSource implements FilterSource {
    private final SharedPreferences preferences;
    private RxSharedPreferences preferenceStore;

    private Preference<Integer> sortOrderPreference;

    public PreferencesFilterSource(Application application) {
        this.preferences = application.getSharedPreferences("filters", Context.MODE_PRIVATE);
        this.preferenceStore = RxSharedPreferences.create(preferences);

        // Until a value has been stored, this preference yields 0.
        this.sortOrderPreference = preferenceStore.getInteger("sort_order", 0);
    }

    @Override
    public Observable<Integer> setSortOrder(int order) {
        sortOrderPreference.set(order);

        // Emits the argument itself rather than reading the value back from storage.
        return Observable.just(order);
    }

    @Override
    public Observable<Integer> getSortOrder() {
        // asObservable emits the current value on subscription and again after each change to the
        // key, so subscribers see later setSortOrder calls.
        return sortOrderPreference.asObservable();
    }

    @Override
    public Observable<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active) {
        return null;
    }

    @Override
    public Observable<Integer> clearActiveFilters() {
        return null;
    }
}
