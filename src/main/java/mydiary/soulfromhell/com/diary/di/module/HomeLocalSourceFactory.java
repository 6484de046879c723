/*
 * Lets Dagger obtain the home PreferenceSource by calling DiaryModule.provideHomeLocalSource. Its
 * two dependencies, the Application and SharedPreferences, are pulled from their Providers on
 * every get(), in the same order the module method takes them.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.home.data.source.PreferenceSource;

public final class HomeLocalSourceFactory implements Factory<PreferenceSource> {
  private final DiaryModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Each argument is guarded only by assert, which runs only when assertions are enabled.
   */
  public HomeLocalSourceFactory(DiaryModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PreferenceSource get() {
    // The Application is resolved first, then SharedPreferences. checkNotNull throws
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideHomeLocalSource(applicationProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path; it is the same as calling the constructor with the same three arguments.
   */
  public static Factory<PreferenceSource> create(DiaryModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new HomeLocalSourceFactory(module, applicationProvider, preferencesProvider);
  }
}
