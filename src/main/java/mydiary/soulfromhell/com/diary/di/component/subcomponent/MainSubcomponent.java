/*
 * Binds dagger.android's AndroidInjector to MainActivity; the nested Builder extends
 * AndroidInjector.Builder for MainActivity.
 */
package mydiary.soulfromhell.com.diary.di.component.subcomponent;

import dagger.android.AndroidInjector;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

public interface MainSubcomponent extends AndroidInjector<MainActivity> {

  abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
}
