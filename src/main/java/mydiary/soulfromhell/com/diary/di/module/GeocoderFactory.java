/*
 * Lets Dagger obtain a Geocoder through DiaryModule.provideGeocoder. The Application comes from a
 * Provider that is queried on each get().
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeocoderFactory implements Factory<Geocoder> {
  private final DiaryModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Arguments are checked only by assert, so the checks are active only with assertions enabled.
   */
  public GeocoderFactory(DiaryModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Geocoder get() {
    // Throws NullPointerException with this message if provideGeocoder returns null.
    return Preconditions.checkNotNull(
        module.provideGeocoder(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Geocoder> create(DiaryModule module, Provider<Application> applicationProvider) {
    return new GeocoderFactory(module, applicationProvider);
  }
}
