/*
 * Supplies SharedPreferences as a Factory: each get or provideSharedPreferences call fetches the
 * Application from its Provider and passes it to DiaryModule.providePreferences. Nothing is
 * cached, so each call runs the module method again; create wraps the constructor.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory {
  private final DiaryModule module;
  private final Provider<Application> application;

  @Override
  public Object get() {
    return provideSharedPreferences();
  }

  public SharedPreferencesFactory(DiaryModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  public SharedPreferences provideSharedPreferences() {
    // A null result from the module fails here with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.providePreferences(application.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(DiaryModule module,
      Provider<Application> application) {
    return new SharedPreferencesFactory(module, application);
  }
}
