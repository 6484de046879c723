/*
 * Binds dagger.android's AndroidInjector to FullscreenGalleryActivity; the nested Builder extends
 * AndroidInjector.Builder, typed to that same activity.
 */
package mydiary.soulfromhell.com.diary.di.component.subcomponent;

import dagger.android.AndroidInjector;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;

public interface FullscreenGallerySubcomponent extends AndroidInjector<FullscreenGalleryActivity> {

  abstract class Builder extends AndroidInjector.Builder<FullscreenGalleryActivity> {}
}
