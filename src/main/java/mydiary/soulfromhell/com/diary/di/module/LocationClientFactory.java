/*
 * Lets Dagger obtain a FusedLocationProviderClient via DiaryModule.provideLocationClient. On each
 * get() it fetches the Application from its Provider and hands it to the module.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final DiaryModule module;

  private final Provider<Application> applicationProvider;

  /**
   * The asserts here check arguments only when assertions are enabled.
   */
  public LocationClientFactory(DiaryModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // Each call asks the module again, so with no scope every get() yields a new client. A null
    // result raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocationClient(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path; it is the same as calling the constructor.
   */
  public static Factory<FusedLocationProviderClient> create(DiaryModule module,
      Provider<Application> applicationProvider) {
    return new LocationClientFactory(module, applicationProvider);
  }
}
