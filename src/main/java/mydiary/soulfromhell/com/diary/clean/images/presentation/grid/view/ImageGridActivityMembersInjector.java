/*
 * Fills ImageGridActivity's viewModelFactory field from a provider. create wraps the constructor,
 * and injectMembers rejects a null target and then assigns whatever the provider returns on each
 * call.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.grid.view;

import android.arch.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ImageGridActivityMembersInjector implements MembersInjector<ImageGridActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ImageGridActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ImageGridActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ImageGridActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ImageGridActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, so this class in the same package can assign it directly.
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
