/*
 * Builds the settings screen from an XML resource and connects each entry to its behaviour.
 * Summaries mirror stored values. The color entries open a picker that writes the choice to
 * ThemeManager and recreates the activity. The PIN switch launches LoginActivity instead of
 * toggling itself. onActivityCreated wires every listener and seeds the summaries, while onResume
 * and onPause register and unregister the change listener that reacts to temperature and
 * night-mode edits while the screen is visible. Results from the PIN flow (request 100) and from
 * the recovery email editor (request 200) return through onActivityResult, which refreshes the
 * switch and the email summary.
 */
package mydiary.soulfromhell.com.diary.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.text.TextUtils;

import com.soulfromhell.myvampdiary.R;
import com.zheko.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.helper.AuthHelper;
import mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity;
import mydiary.soulfromhell.com.diary.ui.AboutActivity;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;
import mydiary.soulfromhell.com.diary.util.FeedbackUtils;
import mydiary.soulfromhell.com.diary.util.widget.ColorPicker;

/**
 * The fragment is also its own OnSharedPreferenceChangeListener, so the instance registered in
 * onResume is the same one that must be unregistered in onPause.
 */
public class DiaryPreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Display labels for night mode, indexed by the stored numeric value. They are loaded in
     * onActivityCreated and read again in onSharedPreferenceChanged, so the array order must match
     * the values 0, 1 and 2 handled there.
     */
    private String[] nightModeEntries;
    /**
     * Its checked state mirrors AuthHelper.hasPin() and is never changed by the user's tap
     * directly.
     */
    private SwitchPreferenceCompat pinCodePref;
    /**
     * Enabled only while a PIN exists, as set in refreshPinState.
     */
    private Preference pinRestoreEmailPref;
    private ListPreference temperaturePref;
    private ListPreference nightModePref;
    private ColorPreference primaryColorPref;
    private ColorPreference accentColorPref;
    private Preference aboutPref;
    private Preference helpPref;
    /**
     * Maps each resolved ARGB color int to its primary theme preset. It is rebuilt every time the
     * primary picker opens and read when the picker reports a choice.
     */
    private SparseArrayCompat<ThemeManager.PrimaryColor> primaryColors;
    /**
     * Same role as primaryColors, for the accent picker.
     */
    private SparseArrayCompat<ThemeManager.AccentColor> accentColors;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The findPreference calls in onActivityCreated depend on these keys being present in
        // R.xml.prefs.
        addPreferencesFromResource(R.xml.prefs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences are looked up here because onCreatePreferences has already run during
        // onCreate, so findPreference returns the inflated entries.
        nightModeEntries = getResources().getStringArray(R.array.pref_night_mode);
        nightModePref = (ListPreference) findPreference(getString(R.string.pref_night_mode_key));
        String nmPrefKey = getString(R.string.pref_night_mode_key);
        // The stored value is a numeric string used as an array index. With nothing stored, "1"
        // picks nightModeEntries[1] for the summary. The value must parse as an int within the
        // array bounds, otherwise parseInt or the array access throws.
        nightModePref.setSummary(nightModeEntries[
                Integer.parseInt(
                        getPreferenceManager().getSharedPreferences().getString(nmPrefKey, "1"))]);
        // setValueIndex writes the value back through the preference. This runs before onResume
        // registers the change listener, so it does not reach the recreate path in
        // onSharedPreferenceChanged.
        nightModePref.setValueIndex(Integer.parseInt(
                getPreferenceManager().getSharedPreferences().getString(nmPrefKey, "1")));

        primaryColorPref = ((ColorPreference) findPreference(
                getString(R.string.pref_primary_color_key)));
        primaryColorPref.setOnPreferenceClickListener(primaryColorListener);
        // Seeds the swatch from ThemeManager's current primary color by resolving its resource id
        // to an ARGB int. setColor also persists that int under the preference key.
        primaryColorPref.setColor(ContextCompat.getColor(getActivity(),
                ThemeManager.getInstance().getPrimaryColor().getColorRes()));

        accentColorPref = ((ColorPreference) findPreference(
                getString(R.string.pref_accent_color_key)));
        accentColorPref.setOnPreferenceClickListener(accentColorListener);
        // Same seeding for the accent swatch, from ThemeManager's current accent color.
        accentColorPref.setColor(ContextCompat.getColor(getActivity(),
                ThemeManager.getInstance().getAccentColor().getColorRes()));

        temperaturePref = (ListPreference) findPreference(getString(R.string.pref_temperature_key));
        String tempPrefKey = getString(R.string.pref_temperature_key);
        // Shows the raw stored temperature string as the summary, or an empty summary when nothing
        // is stored. onSharedPreferenceChanged keeps it in sync afterwards.
        temperaturePref.setSummary(
                getPreferenceManager().getSharedPreferences().getString(tempPrefKey, ""));

        aboutPref = findPreference(getString(R.string.pref_about_key));
        // Returning true from these click listeners marks the click as handled.
        aboutPref.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
            return true;
        });

        helpPref = findPreference(getString(R.string.pref_help_key));
        helpPref.setOnPreferenceClickListener(preference -> {
            // Hands feedback off to FeedbackUtils with the hosting activity as context.
            FeedbackUtils.sendFeedback(getActivity());
            return true;
        });

        pinRestoreEmailPref = findPreference(getString(R.string.pref_pin_restore_email_key));
        // Opens the recovery email editor under request 200. Its result refreshes the summary in
        // onActivityResult.
        pinRestoreEmailPref.setOnPreferenceClickListener(preference -> {
            openRecoveryEmailEditor();
            return true;
        });

        pinCodePref = (SwitchPreferenceCompat) findPreference(getString(R.string.pref_pin_code_key));
        pinCodePref.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // flow 2 removes the existing PIN, flow 1 sets up a new one
            intent.putExtra(".LoginActivity.FLOW_TYPE",
                    AuthHelper.hasPin()
                            ? 2
                            : 1);
            // Request code 100 is matched in onActivityResult, which re-reads AuthHelper.hasPin()
            // to update the switch.
            startActivityForResult(intent, 100);
            return true;
        });
        // Rejecting every change stops a tap from flipping the switch on its own. The checked
        // state is set only by refreshPinState, after the login flow has changed the stored PIN.
        pinCodePref.setOnPreferenceChangeListener((preference, newValue) -> {
            return false;
        });
        // Syncs the switch and the email summary with the stored auth state. These calls must come
        // after both pinCodePref and pinRestoreEmailPref are assigned above, since refreshPinState
        // uses both.
        refreshPinState();
        refreshRestoreEmailSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only while the fragment is resumed. Changes made while paused,
        // including the setValueIndex write above, are not delivered to onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no callbacks reach a paused fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful PIN flow the switch is refreshed. If the returned flow type is 1,
        // meaning a new PIN was set up, the user goes straight on to enter a recovery email. A
        // missing extra reads as -1 and triggers nothing further.
        if (requestCode == 100 && resultCode == LoginActivity.RESULT_OK) {
            refreshPinState();
            if (data != null) {
                int flowType = data.getIntExtra(".LoginActivity.FLOW_TYPE", -1);
                if (flowType == 1) {
                    openRecoveryEmailEditor();
                }
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // A saved email changes what AuthHelper.getRecoveryEmail returns, so the summary is
            // redrawn.
            refreshRestoreEmailSummary();
        }
    }

    /**
     * Takes the switch state from AuthHelper rather than from the stored preference value. The
     * email entry is enabled only when a PIN exists.
     */
    private void refreshPinState() {
        pinCodePref.setChecked(AuthHelper.hasPin());
        pinRestoreEmailPref.setEnabled(pinCodePref.isChecked());

        if (!pinCodePref.isChecked()) {
            // Without a PIN, any saved recovery email is cleared and the summary falls back to the
            // default text. For example, after flow 2 removes the PIN, both the switch and the
            // email are reset here.
            AuthHelper.saveRecoveryEmail(null);
            refreshRestoreEmailSummary();
        }
    }

    /**
     * Shows the saved email when there is one. A null or empty email falls back to the placeholder
     * string resource.
     */
    private void refreshRestoreEmailSummary() {
        if (!TextUtils.isEmpty(AuthHelper.getRecoveryEmail())) {
            pinRestoreEmailPref.setSummary(AuthHelper.getRecoveryEmail());
        } else {
            pinRestoreEmailPref.setSummary(R.string.pref_pin_restore_email_summary);
        }
    }

    /**
     * Passes the current email, which may be null, so the editor can prefill it. Request 200
     * routes the result back to refreshRestoreEmailSummary.
     */
    private void openRecoveryEmailEditor() {
        Intent intent = new Intent(getActivity(), EditRecoveryEmailActivity.class);
        intent.putExtra("EditRecoveryEmailActivity.KEY_EMAIL", AuthHelper.getRecoveryEmail());
        startActivityForResult(intent, 200);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared case-insensitively with the resource strings. Any other key is ignored
        // here, such as the color keys persisted by ColorPreference.
        if (key.equalsIgnoreCase(getString(R.string.pref_temperature_key))) {
            Preference preference = findPreference(key);
            preference.setSummary(
                    sharedPreferences.getString(key, ""));
        } else if (key.equalsIgnoreCase(getString(R.string.pref_night_mode_key))) {
            Preference preference = findPreference(key);
            // Example: a stored "0" shows nightModeEntries[0] and selects MODE_NIGHT_AUTO, while
            // "2" shows entry 2 and selects MODE_NIGHT_NO. Values other than 0, 1 and 2 set no
            // mode in the switch below.
            int prefSelectedValue = Integer.parseInt(
                    getPreferenceManager().getSharedPreferences().getString(key, "2"));
            preference.setSummary(nightModeEntries[prefSelectedValue]);
            switch (prefSelectedValue) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_AUTO);
                    break;
                case 1:
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_NO);
                    break;
            }
            // recreate rebuilds the activity so the new default night mode takes effect at once.
            // RESULT_OK is then returned to whichever activity started this one for a result.
            getActivity().recreate();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Builds a fresh picker on every click. setColors(buildPrimaryColorList()) is evaluated before
     * show, so primaryColors is filled before the callback can call findPrimaryColor. The current
     * primary color is preselected. The picked preset is saved through
     * ThemeManager.edit(...).apply(), and recreate reloads the activity so the new theme is
     * applied.
     */
    private Preference.OnPreferenceClickListener primaryColorListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new ColorPicker.Builder()
                            .setTitle(R.string.pref_primary_color_title)
                            .setListener((picker, color, index) -> {
                                ThemeManager.edit(getActivity())
                                        .setPrimaryColor(
                                                findPrimaryColor(color, index))
                                        .apply();
                                getActivity().recreate();
                            })
                            .setColors(buildPrimaryColorList())
                            .setSelectedColor(ContextCompat.getColor(
                                    getActivity(),
                                    ThemeManager.getInstance().getPrimaryColor().getColorRes()))
                            .show(((AppCompatActivity) getActivity())
                                    .getSupportFragmentManager());
                    return true;
                }
            };

    /**
     * Mirrors the primary listener for the accent color, using accentColors, buildAccentColorList
     * and findAccentColor.
     */
    private Preference.OnPreferenceClickListener accentColorListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new ColorPicker.Builder()
                            .setTitle(R.string.pref_accent_color_title)
                            .setListener((picker, color, index) -> {
                                ThemeManager.edit(getActivity())
                                        .setAccentColor(
                                                findAccentColor(color, index))
                                        .apply();
                                getActivity().recreate();
                            })
                            .setColors(buildAccentColorList())
                            .setSelectedColor(ContextCompat.getColor(
                                    getActivity(),
                                    ThemeManager.getInstance().getAccentColor().getColorRes()))
                            .show(((AppCompatActivity) getActivity())
                                    .getSupportFragmentManager());
                    return true;
                }
            };

    /**
     * Fills two structures from the same colors: the primaryColors lookup keyed by resolved ARGB
     * int, and the ordered list the picker displays. The first entry is the app's default primary
     * color, wrapped in a new PrimaryColor over R.style.prim_colour, and the presets follow. A
     * color added to one structure must be added to the other, or a picked swatch finds no preset.
     * Because keys are color values, two presets that resolve to the same int share one key, and
     * the later put wins.
     */
    private List<Integer> buildPrimaryColorList() {
        primaryColors = new SparseArrayCompat<>();
        primaryColors.put(
                ContextCompat.getColor(getActivity(), R.color.primary),
                new ThemeManager.PrimaryColor(getActivity(), R.style.prim_colour));
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_1.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_1);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_2.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_2);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_3.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_3);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_4.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_4);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_5.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_5);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_6.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_6);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_7.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_7);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_8.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_8);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_9.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_9);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_10.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_10);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_11.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_11);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_12.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_12);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_13.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_13);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_14.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_14);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_15.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_15);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_16.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_16);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_17.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_17);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_18.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_18);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_19.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_19);
        primaryColors.put(
                ContextCompat.getColor(getActivity(),
                        ThemeManager.PrimaryColor.PRESET_21.getColorRes()),
                ThemeManager.PrimaryColor.PRESET_21);

        // List order is the order the swatches appear in the picker; the lookup in
        // findPrimaryColor does not depend on it.
        List<Integer> colours = new ArrayList<>();
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), R.color.primary)));
        colours.add(Integer.valueOf(
                ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_1.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_2.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_3.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_4.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_5.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_6.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_7.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_8.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_9.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_10.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_11.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_12.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_13.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_14.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_15.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_16.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_17.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_18.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_19.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.PrimaryColor.PRESET_21.getColorRes())));
        return colours;
    }

    /**
     * Looks up the preset by the picked color value. It gives a result only after
     * buildPrimaryColorList has filled primaryColors, and SparseArrayCompat.get returns null for a
     * color that was never put.
     */
    private ThemeManager.PrimaryColor findPrimaryColor(int color, int index) {
        return primaryColors.get(color);
    }

    /**
     * Same construction as buildPrimaryColorList, for accent colors. The first entry is the
     * default R.color.accent wrapped in a new AccentColor over R.style.acc_colour, keyed by its
     * resolved int.
     */
    private List<Integer> buildAccentColorList() {
        accentColors = new SparseArrayCompat<>();
        accentColors.put(
                ContextCompat.getColor(getActivity(), R.color.accent),
                new ThemeManager.AccentColor(getActivity(), R.style.acc_colour));
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_1.getColorRes()),
                ThemeManager.AccentColor.PRESET_1);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_2.getColorRes()),
                ThemeManager.AccentColor.PRESET_2);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_3.getColorRes()),
                ThemeManager.AccentColor.PRESET_3);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_4.getColorRes()),
                ThemeManager.AccentColor.PRESET_4);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_5.getColorRes()),
                ThemeManager.AccentColor.PRESET_5);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_6.getColorRes()),
                ThemeManager.AccentColor.PRESET_6);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_7.getColorRes()),
                ThemeManager.AccentColor.PRESET_7);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_8.getColorRes()),
                ThemeManager.AccentColor.PRESET_8);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_9.getColorRes()),
                ThemeManager.AccentColor.PRESET_9);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_10.getColorRes()),
                ThemeManager.AccentColor.PRESET_10);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_11.getColorRes()),
                ThemeManager.AccentColor.PRESET_11);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_12.getColorRes()),
                ThemeManager.AccentColor.PRESET_12);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_13.getColorRes()),
                ThemeManager.AccentColor.PRESET_13);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_14.getColorRes()),
                ThemeManager.AccentColor.PRESET_14);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_15.getColorRes()),
                ThemeManager.AccentColor.PRESET_15);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_16.getColorRes()),
                ThemeManager.AccentColor.PRESET_16);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_17.getColorRes()),
                ThemeManager.AccentColor.PRESET_17);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_18.getColorRes()),
                ThemeManager.AccentColor.PRESET_18);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_19.getColorRes()),
                ThemeManager.AccentColor.PRESET_19);
        accentColors.put(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_21.getColorRes()),
                ThemeManager.AccentColor.PRESET_21);

        // Display order for the accent picker, default color first, matching the keys put above.
        List<Integer> colours = new ArrayList<>();
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), R.color.accent)));
        colours.add(Integer.valueOf(
                ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_1.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_2.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_3.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_4.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_5.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_6.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_7.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_8.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_9.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_10.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_11.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_12.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_13.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_14.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_15.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_16.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_17.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_18.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_19.getColorRes())));
        colours.add(Integer.valueOf(ContextCompat.getColor(getActivity(), ThemeManager.AccentColor.PRESET_21.getColorRes())));
        return colours;
    }

    /**
     * Resolves the picked accent color through accentColors, which buildAccentColorList fills when
     * the picker opens.
     */
    private ThemeManager.AccentColor findAccentColor(int color, int index) {
        return accentColors.get(color);
    }
}
