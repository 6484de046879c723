/*
 * Dagger members injector that fills NoteFeedFragment's package-visible viewModelFactory field.
 * create wraps a provider, and injectMembers rejects a null fragment and then calls the provider's
 * get on every injection, so whether fragments share one factory depends on how that provider is
 * scoped.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NoteFeedFragment_MembersInjector implements MembersInjector<NoteFeedFragment> {

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NoteFeedFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails later in injectMembers.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NoteFeedFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NoteFeedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NoteFeedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
