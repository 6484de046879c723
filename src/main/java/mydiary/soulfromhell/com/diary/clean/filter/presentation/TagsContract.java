/*
 * Pairs the filter screen's presenter and view. The presenter takes tag loads, tag toggles, sort
 * order changes and filter clearing. The view receives the tag list, the any-tag-checked flag and
 * the sort order as an int.
 */
package mydiary.soulfromhell.com.diary.clean.filter.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.Tag;

public interface TagsContract {

  interface Presenter extends ViewRefHolder<View> {

    void loadTags();

    void toggleTag(Tag tag, boolean checked);

    void setSortOrder(boolean latestTop);

    void loadSortOrder();

    void clearTagFilters();

  }

  interface View extends MvpView {

    void showTags(List<Tag> tags);

    void setAnyTagChecked(boolean anyChecked);

    void showSortOrder(int order);
  }
}
