/*
 * Home screen contract: a view that holds a navigator reference, and a navigator, itself an
 * MvpView, with one navigate action.
 */
package mydiary.soulfromhell.com.diary.clean.home.presentation;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;

public interface HomeContract {
    interface HomeView extends ViewRefHolder<HomeNavigator> {

    }

    interface HomeNavigator extends MvpView {
        void navigate();
    }
}
