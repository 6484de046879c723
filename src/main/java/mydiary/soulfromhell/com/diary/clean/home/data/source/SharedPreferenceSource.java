/*
 * Backs PreferenceSource with SharedPreferences through RxSharedPreferences. Each key name comes
 * from the Application's string resources, and each preference is wrapped once at construction and
 * reused for every stream request.
 */
package mydiary.soulfromhell.com.diary.clean.home.data.source;

import android.app.Application;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.soulfromhell.myvampdiary.R;

public class SharedPreferenceSource implements PreferenceSource {

    private final SharedPreferences preferences;
    private RxSharedPreferences rxPreferences;
    private Preference<Boolean> showExcerpt;
    private Preference<Boolean> showTime;

    public SharedPreferenceSource(Application application, SharedPreferences preferences) {
        this.preferences = preferences;
        rxPreferences = RxSharedPreferences.create(this.preferences);
        // The excerpt setting defaults to true and the time setting to false when their keys are
        // absent.
        showExcerpt = rxPreferences.getBoolean(application.getString(R.string.pref_show_diary_excerpt_key), true);
        showTime = rxPreferences.getBoolean(application.getString(R.string.pref_show_diary_time_key), false);
    }

    @Override
    public rx.Observable<Boolean> excerptStream() {
        // asObservable emits the stored value on subscription and again each time that key
        // changes.
        return showExcerpt.asObservable();
    }

    @Override
    public rx.Observable<Boolean> timeStream() {
        return showTime.asObservable();
    }
}
