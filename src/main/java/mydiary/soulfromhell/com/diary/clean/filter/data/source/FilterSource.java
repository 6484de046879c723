/*
 * Storage contract for filter settings: read or write the sort order, toggle a Tag's active flag,
 * clear all flags, each returning an Observable.
 */
package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public interface FilterSource {
    Observable<Integer> setSortOrder(int order);

    Observable<Integer> getSortOrder();

    Observable<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active);

    Observable<Integer> clearActiveFilters();
}
