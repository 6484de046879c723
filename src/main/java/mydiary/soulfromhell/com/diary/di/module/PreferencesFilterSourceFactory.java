/*
 * Dagger factory for the FilterSource that DiaryModule.providePreferencesFilterSource builds from
 * the Application. get() pulls the Application from its provider on each call and returns the
 * module's result after a null check. create is the static entry point.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.data.source.FilterSource;

/**
 * Supplies the preferences-backed FilterSource from providePreferencesFilterSource. Each get() makes a new
 * one from the Application.
 */
public final class PreferencesFilterSourceFactory implements Factory<FilterSource> {
  private final DiaryModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Null arguments are stopped here only when assertions are enabled; otherwise a null provider
   * fails at get().
   */
  public PreferencesFilterSourceFactory(DiaryModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FilterSource get() {
    // A null from the module fails with NullPointerException instead of being passed on.
    return Preconditions.checkNotNull(
        module.providePreferencesFilterSource(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilterSource> create(DiaryModule module,
      Provider<Application> applicationProvider) {
    return new PreferencesFilterSourceFactory(module, applicationProvider);
  }
}
