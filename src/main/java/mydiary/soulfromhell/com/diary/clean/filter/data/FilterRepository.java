/*
 * Implements TagCountRepository by handing each call to one of two FilterSource instances: sort
 * order reads and writes go to sortSource, and tag activation and clearing go to tagFilterSource.
 * It keeps no state of its own and returns each source's Observable unchanged, without subscribing
 * to it.
 */
package mydiary.soulfromhell.com.diary.clean.filter.data;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class FilterRepository implements TagCountRepository {
    private final FilterSource tagFilterSource;
    private final FilterSource sortSource;

    /**
     * The two sources can be different implementations, so one backend can hold the ordering while
     * the other holds the tag flags.
     */
    public FilterRepository(FilterSource tagFilterSource, FilterSource sortSource) {
        this.tagFilterSource = tagFilterSource;
        this.sortSource = sortSource;
    }

    @Override
    public Observable<Integer> setSortOrder(final int order) {
        // Ordering goes only to sortSource.
        return sortSource.setSortOrder(order);
    }

    @Override
    public Observable<Integer> getSortOrder() {
        return sortSource.getSortOrder();
    }

    @Override
    public Observable<Pair<Tag, Boolean>> updateTagChecked(final Tag tag, final boolean checked) {
        return tagFilterSource.setTagActive(tag, checked);
    }

    @Override
    public Observable<Integer> clearActiveFilters() {
        return tagFilterSource.clearActiveFilters();
    }
}
