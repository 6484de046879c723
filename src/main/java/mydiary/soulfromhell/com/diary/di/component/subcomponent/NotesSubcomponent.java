/*
 * Binds dagger.android's AndroidInjector to NoteFeedFragment; the nested Builder extends
 * AndroidInjector.Builder for that fragment.
 */
package mydiary.soulfromhell.com.diary.di.component.subcomponent;

import dagger.android.AndroidInjector;
import mydiary.soulfromhell.com.diary.ui.notes.NoteFeedFragment;

public interface NotesSubcomponent extends AndroidInjector<NoteFeedFragment> {

  abstract class Builder extends AndroidInjector.Builder<NoteFeedFragment> {}
}
