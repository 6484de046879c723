/*
 * Fills the activity's presenter field from a provider, asking it for a presenter on each
 * injectMembers call. A null activity raises NullPointerException, and a null provider fails the
 * constructor's assertion only when assertions are enabled.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.view;

import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagContract;

public final class AddTagActivity_MembersInjector implements dagger.MembersInjector<AddTagActivity> {
  private final javax.inject.Provider<TagContract.TagPresenter> presenterProvider;

  public AddTagActivity_MembersInjector(javax.inject.Provider<TagContract.TagPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<AddTagActivity> create(javax.inject.Provider<TagContract.TagPresenter> presenterProvider) {
    return new AddTagActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddTagActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get returns a new presenter or a shared one depends on how the provider is
    // bound.
    instance.presenter = presenterProvider.get();
  }
}
