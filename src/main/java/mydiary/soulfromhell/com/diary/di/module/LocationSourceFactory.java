/*
 * Lets Dagger obtain a LocationSource via DiaryModule.provideLocationSource. It holds Providers
 * for the location client and the Geocoder, and resolves both on every get() before combining them
 * in the module.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.location.Geocoder;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.source.LocationSource;

public final class LocationSourceFactory implements Factory<LocationSource> {
  private final DiaryModule module;

  private final Provider<FusedLocationProviderClient> locationClientProvider;

  private final Provider<Geocoder> geocoderProvider;

  /**
   * All three arguments are checked only by assert, which has an effect only with assertions
   * enabled.
   */
  public LocationSourceFactory(DiaryModule module,
      Provider<FusedLocationProviderClient> locationClientProvider,
      Provider<Geocoder> geocoderProvider) {
    assert module != null;
    this.module = module;
    assert locationClientProvider != null;
    this.locationClientProvider = locationClientProvider;
    assert geocoderProvider != null;
    this.geocoderProvider = geocoderProvider;
  }

  @Override
  public LocationSource get() {
    // The client is resolved before the Geocoder, matching the parameter order of
    // provideLocationSource. If the module returns null, checkNotNull throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideLocationSource(locationClientProvider.get(), geocoderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path; it passes the module and both Providers straight to the constructor.
   */
  public static Factory<LocationSource> create(DiaryModule module,
      Provider<FusedLocationProviderClient> locationClientProvider,
      Provider<Geocoder> geocoderProvider) {
    return new LocationSourceFactory(module, locationClientProvider, geocoderProvider);
  }
}
