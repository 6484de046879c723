/*
 * Adapts the module's provider method to Dagger's Factory interface. It holds the module instance
 * and a SharedPreferences provider and passes a fresh preferences lookup to the module method on
 * each get().
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSource;

/**
 * Builds AppInvitesDataSource through provideHomeSettings. It keeps no instance, so every get()
 * creates a new one.
 */
public final class AppInvitesDataSourceFactory implements Factory<AppInvitesDataSource> {
  /**
   * The module whose method does the building. Any state it keeps is shared by every get().
   */
  private final DiaryModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public AppInvitesDataSourceFactory(DiaryModule module,
      Provider<SharedPreferences> preferencesProvider) {
    // These null checks are asserts, so they are active only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppInvitesDataSource get() {
    // Preferences are fetched on each call. A null from the module throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideHomeSettings(preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppInvitesDataSource> create(
      DiaryModule module, Provider<SharedPreferences> preferencesProvider) {
    // Static shortcut to the constructor, returned as the Factory interface type.
    return new AppInvitesDataSourceFactory(module, preferencesProvider);
  }
}
