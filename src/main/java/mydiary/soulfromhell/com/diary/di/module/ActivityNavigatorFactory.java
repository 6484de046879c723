/*
 * Supplies a BillingSource to Dagger by taking an Activity from its provider and handing it to
 * HomeModule.provideRouter. Each get() call repeats that lookup and module call, and a null result
 * is rejected.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

public final class ActivityNavigatorFactory implements Factory<BillingSource> {
    private final HomeModule module;
    private final Provider<Activity> activityProvider;

    public ActivityNavigatorFactory(HomeModule module, Provider<Activity> activityProvider) {
        assert (module != null);
        this.module = module;
        assert (activityProvider != null);
        this.activityProvider = activityProvider;
    }

    public static Factory<BillingSource> create(HomeModule module, Provider<Activity> activityProvider) {
        return new ActivityNavigatorFactory(module, activityProvider);
    }

    @Override
    public BillingSource get() {
        return provideRouter();
    }

    public BillingSource provideRouter() {
        // Throws a NullPointerException with the message below if the module returns null, so
        // callers never receive a null BillingSource.
        return Preconditions.checkNotNull(this.module.provideRouter(this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
