/*
 * Hosts the settings screen under a toolbar whose up arrow closes the activity.
 */
package mydiary.soulfromhell.com.diary.ui.preferences;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.soulfromhell.myvampdiary.R;
import com.zheko.base.ThemedActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;

public class PreferenceActivity extends ThemedActivity {

	private Toolbar toolbar;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Night mode is applied before super.onCreate so the theme it selects is already in place
		// when the layout is inflated.
		DiaryApplication.getInstance().applyNightMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
			// The toolbar's up arrow arrives as android.R.id.home and simply finishes the
			// activity.
			case android.R.id.home:
				finish();
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
