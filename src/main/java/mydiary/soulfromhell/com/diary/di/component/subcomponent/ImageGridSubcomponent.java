/*
 * Binds dagger.android's AndroidInjector to ImageGridActivity; the nested Builder extends
 * AndroidInjector.Builder, typed to that same activity.
 */
package mydiary.soulfromhell.com.diary.di.component.subcomponent;

import dagger.android.AndroidInjector;
import mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view.ImageGridActivity;

public interface ImageGridSubcomponent extends AndroidInjector<ImageGridActivity> {

  abstract class Builder extends AndroidInjector.Builder<ImageGridActivity> {}
}
