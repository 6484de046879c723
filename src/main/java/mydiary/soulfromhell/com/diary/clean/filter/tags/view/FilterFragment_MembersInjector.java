/*
 * Sets FilterFragment's presenter field from a Provider, acting as the Dagger MembersInjector
 * behind the component's inject call. injectMembers throws NullPointerException for a null
 * fragment. Otherwise it asks the provider for a presenter on each call and assigns it to the
 * package-private field.
 */
package mydiary.soulfromhell.com.diary.clean.filter.tags.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.TagsContract;

public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  private final Provider<TagsContract.Presenter> presenterProvider;

  public FilterFragment_MembersInjector(Provider<TagsContract.Presenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FilterFragment> create(
      Provider<TagsContract.Presenter> presenterProvider) {
    return new FilterFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
