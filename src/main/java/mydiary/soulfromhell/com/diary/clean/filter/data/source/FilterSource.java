package mydiary.soulfromhell.com.diary.clean.filter.data.source;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.model.Tag;

import rx.e_2;

/**
 * Setters return the value they applied, so callers can chain on it.
 */
public interface FilterSource {
    e_2<Integer> setSortOrder(int order);

    e_2<Integer> getSortOrder();

    e_2<Pair<Tag, Boolean>> setTagActive(Tag tag, boolean active);

    e_2<Integer> clearActiveFilters();
}
