/*
 * Sets up the app's process-wide state when Android creates the Application: night mode, the
 * Dagger component, theme defaults, crash reporting, the database, two Hawk key-value stores, ads,
 * image picking and the app-state monitor. The PIN lock uses two hooks. The app-state monitor
 * raises AuthHelper's ask-PIN flag when the app goes to the background and a PIN exists. The
 * activity lifecycle callback checks AuthHelper.shouldAskPin on every resume. getInstance exposes
 * the single instance to code without a Context, and getTracker lazily builds the shared
 * AnalyticsTracker.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.soulfromhell.myvampdiary.R;
import com.zheko.theme.ThemeManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import mydiary.soulfromhell.com.diary.database.DiaryDatabase;
import mydiary.soulfromhell.com.diary.di.AppComponent;
import mydiary.soulfromhell.com.diary.di.DaggerAppComponent;
import mydiary.soulfromhell.com.diary.helper.AnalyticsTracker;
import mydiary.soulfromhell.com.diary.helper.AuthHelper;

import mydiary.stubs.hawk1.Hawk1;

import net.mediavrog.irr.DefaultRuleEngine;

public class DiaryApplication extends Application implements HasActivityInjector {



    /**
     * Assigned part way through onCreate, so getInstance returns null to anything that runs before
     * that point, including the earlier steps of onCreate itself.
     */
    private static DiaryApplication instance;
    /**
     * The no-argument Handler binds to the looper of the thread running onCreate, which is the
     * main thread.
     */
    private Handler main;
    /**
     * Created on first use by getTracker; read it through that method rather than directly.
     */
    private AnalyticsTracker tracker;


    /**
     * Package-private so DiaryApplicationMembersInjector can assign it; it stays null until
     * initDaggerComponent has run inside onCreate.
     */
    DispatchingAndroidInjector<Activity> activityInjector;

    private AppComponent appComponent;
    /**
     * Only onActivityResumed does any work, so the PIN check runs each time any activity comes
     * back to the foreground.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks(){

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // When a PIN is due, the login screen is started over the resumed activity and the
            // tracker records true; otherwise it records false.
            if (AuthHelper.shouldAskPin(activity)) {
                AuthHelper.startLogin(activity);
                getTracker().setPinSet(true);
            }else
                getTracker().setPinSet(false);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static DiaryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Sets AppCompat's default night mode first, before super.onCreate and before any activity
        // can start.
        applyNightMode();
        super.onCreate();
        // Must come before any use of activityInjector or getAppComponent, because this is where
        // activityInjector is filled.
        initDaggerComponent();
        // Runs before ThemeManager.init, so the rewritten splash theme value is already stored
        // when the theme library is initialised.
        migrateThemeKeys();
        ThemeManager.defaults().primaryColor(new ThemeManager.PrimaryColor(this, R.style.prim_colour))
                .accentColor(new ThemeManager.AccentColor(this, R.style.acc_colour));
        ThemeManager.init(this);

        Fabric.with(this, new Crashlytics());
        instance = this;
        // Called only for its side effect of creating the database singleton; the returned
        // instance is not kept.
        DiaryDatabase.getInstance(this);
        // Two separate stores are initialised: Hawk with defaults, and Hawk1 with MEDIUM
        // encryption, SharedPreferences storage and logging off.
        // AuthHelper.migrateLegacyPreferences runs only after both are built.
        Hawk.init(this).build();
        Hawk1.init(this)
                .setEncryptionMethod(Hawk1.EncryptionMethod.MEDIUM)
                .setStorage(Hawk1.newSharedPrefStorage(this))
                .setLogLevel(Hawk1.LogLevel.NONE)
                .build();
        AuthHelper.migrateLegacyPreferences();
        main = new Handler();
        this.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
// A failure in MobileAds initialisation is caught, printed and reported to the tracker, so the
// remaining startup steps still run.
try {
    MobileAds.initialize(this, getString(R.string.admob_app_id));

}catch (Exception e){
    e.printStackTrace();
    getTracker().logException(e);
}
      setDefaultPreferences();
        // The FileProvider path is images_dir with its last character dropped, e.g. "images/"
        // becomes "images". An empty string would make substring throw
        // StringIndexOutOfBoundsException.
        com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.register(this).withFileProviderPath(getString(R.string.images_dir).substring(0, getString(R.string.images_dir).length() - 1)).withFileProviderAuthority("");
        DefaultRuleEngine.trackAppStart(this);
        // Only the BACKGROUND status acts, and it raises the ask-PIN flag only if a PIN exists.
        // Stream errors are printed and logged through the tracker. The subscription is never
        // disposed, so it lasts for the life of the process.
        com.jenzz.appstate.adapter.rxjava2.RxAppStateMonitor.monitor(this).subscribe(status -> {
            switch (status) {
                case BACKGROUND:
                    if (AuthHelper.hasPin()) {
                        AuthHelper.setAskPin(true);
                    }
                    break;

                default:
                    break;
            }
        }, (Throwable e) -> {
            e.printStackTrace();
            getInstance().getTracker().logException(e);
        });

    }

    /**
     * Synchronized, so concurrent first calls create one AnalyticsTracker; later calls return the
     * cached instance.
     */
    public synchronized AnalyticsTracker getTracker() {
        if (tracker == null) {
            tracker = AnalyticsTracker.getInstance(this);
        }
        return tracker;
    }


    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the time onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Does nothing once the "defaults_set" flag is stored; the flag is written in the same apply
     * as the temperature default. A locale country of USA or MMR picks pref_temperature_values[1]
     * and any other country picks [0]. For example, en_US gives "USA" and index 1, while de_DE
     * gives "DEU" and index 0.
     */
    private void setDefaultPreferences() {
        final SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        if (!defaultSharedPreferences.getBoolean("defaults_set", false)) {
            final SharedPreferences.Editor preferencesEditor = defaultSharedPreferences.edit();
            preferencesEditor.putBoolean("defaults_set", true);
            final Locale locale = Locale.getDefault();
            if (locale.getISO3Country().equalsIgnoreCase(Locale.US.getISO3Country()) ||
                    locale.getISO3Country().equalsIgnoreCase("MMR")) {
                preferencesEditor.putString(getString(R.string.pref_temperature_key), this.getResources().getStringArray(R.array.pref_temperature_values)[1]);
            } else {
                preferencesEditor.putString(getString(R.string.pref_temperature_key), this.getResources().getStringArray(R.array.pref_temperature_values)[0]);
            }
            preferencesEditor.apply();
        }
    }
    /**
     * Builds the AppComponent with this application, then injects this instance right away, which
     * fills activityInjector.
     */
    private void initDaggerComponent() {
        appComponent = DaggerAppComponent.builder()
                .application(this)
                .build();

        appComponent.inject(this);
    }

    /**
     * Returns null until onCreate has called initDaggerComponent.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    /**
     * Maps the stored string to AppCompat modes: "0" is auto, "1" is yes (also used when the key
     * is unset) and "2" is no. Any other number leaves the current default mode unchanged, and a
     * non-numeric value throws NumberFormatException.
     */
    public void applyNightMode() {
        String key = getString(R.string.pref_night_mode_key);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        switch (Integer.parseInt(sp.getString(key,
                "1"))) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                return;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                return;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                return;
        }

    }
    /*
    Fix incompatible theme key
    */
    private void migrateThemeKeys() {
        // Guarded by "theming_fixed", which is written even when there is nothing to rewrite. An
        // empty or missing "colour_splash_theme" is left alone. Otherwise both old style names are
        // replaced inside the stored value, e.g. "Diary.PrimaryColor.Blue" becomes
        // "prim_colour.Blue".
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (!sp.getBoolean("theming_fixed", false)) {

            SharedPreferences.Editor e = sp.edit();
            e.putBoolean("theming_fixed", true);
            String splashTheme = sp.getString("colour_splash_theme", null);
            if (!TextUtils.isEmpty(splashTheme)) {
                e.putString("colour_splash_theme", splashTheme.replace("Diary.PrimaryColor",
                        "prim_colour")
                        .replace("Diary.AccentColor", "acc_colour"));
            }
            e.apply();
        }
    }
}
