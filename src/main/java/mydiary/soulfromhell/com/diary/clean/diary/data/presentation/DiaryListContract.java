/*
 * Defines the diary list screen's contract: what a view can be told to show, and a presenter that
 * holds a reference to that view.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

public interface DiaryListContract {

    interface DiaryListView extends MvpView {
        void showEntries(List<DiaryEntry> entries);
        /**
         * The presenter passes each Boolean from its time and excerpt use cases to showTime and
         * showExcerpt.
         */
        void showTime(boolean enable);
        void showExcerpt(boolean enable);
        void showEmptyState();
        void showTags(List<Tag> tags);
    }

    interface Presenter extends ViewRefHolder<DiaryListView> {}
}
