/*
 * Shows a preference row with a circular color swatch that displays the color held in colorValue.
 * Every constructor installs the same widget layout; setColor stores, persists and redraws the
 * color.
 */
package mydiary.soulfromhell.com.diary.ui.preferences;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.color.CircleView;
import com.soulfromhell.myvampdiary.R;

public class ColorPreference extends Preference {

	private int colorValue;

	public ColorPreference(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initLayout(attrs, defStyle);
	}

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(attrs, defStyle);
	}

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(attrs, 0);
	}

	public ColorPreference(Context context) {
		super(context);
		initLayout(null, 0);
	}

	/**
	 * Runs only if callChangeListener accepts the new color. The value is then kept for binding,
	 * saved as an int under the preference key, and notifyChanged makes the row rebind so the
	 * swatch repaints.
	 */
	public void setColor(int color) {
		if (callChangeListener(color)) {
			colorValue = color;
			persistInt(color);
			notifyChanged();
		}
	}

	private void initLayout(AttributeSet attrs, int defStyle) {
		// The widget layout must contain a CircleView with id color_view, which onBindViewHolder
		// looks up.
		setWidgetLayoutResource(R.layout.pref_color_layout);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder view) {
		super.onBindViewHolder(view);
		CircleView circleView = (CircleView) view.findViewById(R.id.color_view);
		// The swatch shows colorValue, which stays 0 until setColor is first called.
		circleView.setBackgroundColor(colorValue);
	}
}
