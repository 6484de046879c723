/*
 * Binds dagger.android's AndroidInjector to DiaryListFragment; the nested Builder extends
 * AndroidInjector.Builder for that fragment type.
 */
package mydiary.soulfromhell.com.diary.di.component.subcomponent;

import dagger.android.AndroidInjector;
import mydiary.soulfromhell.com.diary.clean.diary.list.DiaryListFragment;

public interface DiarySubcomponent extends AndroidInjector<DiaryListFragment> {

  abstract class Builder extends AndroidInjector.Builder<DiaryListFragment> {}
}
