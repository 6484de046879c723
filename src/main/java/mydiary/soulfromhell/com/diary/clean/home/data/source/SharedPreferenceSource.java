package mydiary.soulfromhell.com.diary.clean.home.data.source;

import android.app.Application;
import android.content.SharedPreferences;

import com.a.a.a.e;
import com.soulfromhell.myvampdiary.R;

public class SharedPreferenceSource implements PreferenceSource {

    /**
     * Used only to build rxPreferences; reads go through the two preference fields.
     */
    private final SharedPreferences preferences;
    private com.a.a.a.e rxPreferences;
    private com.a.a.a.d<Boolean> showExcerpt;
    private com.a.a.a.d<Boolean> showTime;

    /**
     * Keys come from string resources, so renaming a resource changes which stored value is read.
     */
    public SharedPreferenceSource(Application application, SharedPreferences preferences) {
        this.preferences = preferences;
        rxPreferences = e.a(this.preferences);
        showExcerpt = rxPreferences.a(application.getString(R.string.pref_show_diary_excerpt_key), true);
        showTime = rxPreferences.a(application.getString(R.string.pref_show_diary_time_key), false);
    }

    @Override
    public rx.e_2<Boolean> excerptStream() {
        return showExcerpt.b();
    }

    @Override
    public rx.e_2<Boolean> timeStream() {
        return showTime.b();
    }
}
