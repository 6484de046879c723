package mydiary.soulfromhell.com.diary.clean.filter.domain;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Source of the sort order, the tag filters and the tag checked state that the filter screen uses.
 */
public interface TagCountRepository {

  Observable<Integer> clearActiveFilters();

  Observable<Integer> setSortOrder(int order);

  Observable<Pair<Tag, Boolean>> updateTagChecked(Tag tag, boolean checked);

  Observable<Integer> getSortOrder();

}
