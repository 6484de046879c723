/*
 * Defines the two sides of the tag screen. The presenter takes user actions and tag operations,
 * and holds the view through ViewRefHolder. The view receives the results as list changes and
 * dialog requests.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.Tag;

public interface TagContract {

    interface TagPresenter extends ViewRefHolder<TagView> {

        void loadTags();

        void createTag(String name);

        void updateTag(Tag tag);

        void selectTag(Tag item, boolean selected);

        void deleteTag(Tag tag);

        void onNewTagClicked();

        void onEditTagClicked(Tag tag);
    }

    interface TagView extends MvpView {

        void showTags(List<Tag> tags);

        void showEditTagDialog(Tag tag);

        void addTag(Tag tag);

        void updateTag(Tag tag);

        void removeTag(Tag tag);

        void showNewTagDialog();
    }

}
