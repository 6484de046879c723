/*
 * Provides the current screen as a plain Activity: each get() takes a MainActivity from its
 * provider and passes it through HomeModule.provideActivity, which returns it unchanged.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

public final class MainActivityFactory implements Factory<Activity> {
    private final HomeModule module;
    private final Provider<MainActivity> activityProvider;

    public MainActivityFactory(HomeModule module, Provider<MainActivity> activityProvider) {
        assert (module != null);
        this.module = module;
        assert (activityProvider != null);
        this.activityProvider = activityProvider;
    }

    public static Factory<Activity> create(HomeModule module, Provider<MainActivity> activityProvider) {
        return new MainActivityFactory(module, activityProvider);
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        // Because the module returns its argument as is, this check fails with
        // NullPointerException exactly when the provider yields null; HomeModule.provideRouter
        // consumes this Activity binding.
        return Preconditions.checkNotNull(this.module.provideActivity(this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
