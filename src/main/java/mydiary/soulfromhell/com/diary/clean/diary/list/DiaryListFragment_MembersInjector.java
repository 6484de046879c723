/*
 * Fills DiaryListFragment's two @Inject fields from providers. create or the constructor stores
 * one provider for the presenter and one for the ViewModel factory. injectMembers then asks each
 * provider for a value and assigns it straight into the fragment's package-visible fields, which
 * is why the fragment declares them without private.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.data.presentation.presenter.DiaryListPresenter;

public final class DiaryListFragment_MembersInjector
    implements MembersInjector<DiaryListFragment> {
  private final Provider<DiaryListPresenter> presenterProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public DiaryListFragment_MembersInjector(
      Provider<DiaryListPresenter> presenterProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    // These null checks run only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<DiaryListFragment> create(
      Provider<DiaryListPresenter> presenterProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    return new DiaryListFragment_MembersInjector(presenterProvider, factoryProvider);
  }

  @Override
  public void injectMembers(DiaryListFragment instance) {
    // A null fragment throws before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.viewModelFactory = factoryProvider.get();
  }
}
