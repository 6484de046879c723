/*
 * Sets the three injected fields of the main activity from the providers it was built with.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.home.presentation.purchase.BillingPresenter;

public final class MainActivityMembersInjector
    implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<BillingPresenter> homePresenterProvider;

  /**
   * The assert checks run only when assertions are enabled; otherwise a null provider is stored
   * and fails later at injectMembers.
   */
  public MainActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BillingPresenter> homePresenterProvider) {
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert homePresenterProvider != null;
    this.homePresenterProvider = homePresenterProvider;
  }

  /**
   * Same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BillingPresenter> homePresenterProvider) {
    return new MainActivityMembersInjector(
        fragmentInjectorProvider, viewModelFactoryProvider, homePresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentInjector = fragmentInjectorProvider.get();
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.homePresenter = homePresenterProvider.get();
  }
}
