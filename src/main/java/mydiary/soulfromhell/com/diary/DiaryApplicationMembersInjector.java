/*
 * Fills DiaryApplication's package-private activityInjector field from a Provider; create is a
 * plain factory that wraps the constructor.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DiaryApplicationMembersInjector implements MembersInjector<DiaryApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  public DiaryApplicationMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
    assert activityInjectorProvider != null;
    this.activityInjectorProvider = activityInjectorProvider;
  }

  public static MembersInjector<DiaryApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
    return new DiaryApplicationMembersInjector(activityInjectorProvider);
  }

  @Override
  public void injectMembers(DiaryApplication instance) {
    // A null target fails fast with NullPointerException instead of being silently skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether instances are shared depends on the provider passed
    // in.
    instance.activityInjector = activityInjectorProvider.get();
  }

}
