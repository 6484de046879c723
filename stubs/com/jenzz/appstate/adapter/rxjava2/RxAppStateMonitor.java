// Stand-in for RxAppState's RxJava 2 adapter RxAppStateMonitor (com.jenzz.appstate, not served
// here): watches the application's activities through Android's ActivityLifecycleCallbacks and
// emits BACKGROUND when the last started activity stops and FOREGROUND when one starts again. An
// activity stopped only to be recreated (a configuration change) does not count as leaving.
package com.jenzz.appstate.adapter.rxjava2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jenzz.appstate.AppState;

import io.reactivex.Observable;

public final class RxAppStateMonitor {
    private RxAppStateMonitor() {
    }

    public static Observable<AppState> monitor(Application application) {
        return Observable.create(emitter -> {
            Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                private int started;
                private boolean inForeground;

                @Override
                public void onActivityStarted(Activity activity) {
                    started++;
                    if (!inForeground) {
                        inForeground = true;
                        emitter.onNext(AppState.FOREGROUND);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    started--;
                    if (started == 0 && inForeground && !activity.isChangingConfigurations()) {
                        inForeground = false;
                        emitter.onNext(AppState.BACKGROUND);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            application.registerActivityLifecycleCallbacks(callbacks);
            emitter.setCancellable(() -> application.unregisterActivityLifecycleCallbacks(callbacks));
        });
    }
}
