package mydiary.soulfromhell.com.diary.clean.filter.data;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class FilterRepository implements TagCountRepository {
    private final FilterSource tagFilterSource;
    private final FilterSource sortSource;

    public FilterRepository(FilterSource tagFilterSource, FilterSource sortSource) {
        this.tagFilterSource = tagFilterSource;
        this.sortSource = sortSource;
    }

    @Override
    public Observable<Integer> getCountByState(final int visibleCount) {
        // Ordering goes only to sortSource. visibleCount is passed through as the sort order
        // value.
        return sortSource.setSortOrder(visibleCount);
    }

    @Override
    public Observable<Integer> getTagCount() {
        return sortSource.getSortOrder();
    }

    @Override
    public Observable<Pair<Tag, Boolean>> updateTagChecked(final Tag tag, final boolean checked) {
        return tagFilterSource.setTagActive(tag, checked);
    }

    @Override
    public Observable<Integer> getTotalCount() {
        // Tag state goes only to tagFilterSource; this call clears every active filter.
        return tagFilterSource.clearActiveFilters();
    }
}
