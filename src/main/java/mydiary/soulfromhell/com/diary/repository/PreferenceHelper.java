/*
 * Reads and writes app flags. Migration and compact-mode flags live in the private "user_prefs"
 * file, while the temperature unit and weather settings come from the default shared preferences,
 * keyed by string resources. On its first call, needsPasswordMigration asks LegacyMigrator for a
 * stored password, handles the simple cases at once and stores the result so later calls only read
 * the flag.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.soulfromhell.myvampdiary.R;

import mydiary.soulfromhell.com.diary.helper.AuthHelper;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyMigrator;

public class PreferenceHelper {

    //region Sharded Preferences
    public static boolean needsPasswordMigration(Context context) {
        // Defaults to true: a non-empty password containing any non-digit passes through every
        // branch unchanged and still needs migration.
        boolean migrate = true;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user_prefs", Context.MODE_PRIVATE);

        // Once the flag exists, the answer is just its negation and LegacyMigrator is not
        // consulted again.
        if (sharedPreferences.contains("key_password_migrated"))
            migrate = !sharedPreferences.getBoolean("key_password_migrated", false);

        else {
            String password = LegacyMigrator.getInstance().getPassword(context);
            // No legacy password means nothing to migrate; the flag is stored so later calls take
            // the first branch.
            if (TextUtils.isEmpty(password)) {
                setPasswordMigrated(context, true);
                migrate = false;
            }
            else
            if (!TextUtils.isEmpty(password) && TextUtils.isDigitsOnly(password)) {
                setPasswordMigrated(context, true);
                AuthHelper.savePin(password);
                migrate = false;
            }
            else
            if (TextUtils.isEmpty(password)) {
                migrate = false;
            }
        }

        return migrate;
    }

    public static void setPasswordMigrated(Context context, boolean migrated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_password_migrated", migrated);
        // apply writes to disk in the background, but the in-memory value is updated at once, so
        // an immediate read sees it.
        editor.apply();

    }

    public static void setDataMigrated(Context context, boolean migrated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_data_migrated", migrated);
        editor.apply();
    }

    public static boolean isDataMigrated(Context context) {
        // False until setDataMigrated(context, true) has been called.
        return context.getSharedPreferences(
                "user_prefs", Context.MODE_PRIVATE)
                .getBoolean("key_data_migrated", false);
    }
    //endregion

 	//region Default Preferences
    public static boolean isFahrenheit(Context context) {
        boolean fahrenheit = false;
        // The array's first entry is the default when nothing is stored, and its second is the
        // Fahrenheit value; a stored value equal to tempUnits[1], ignoring case, gives true and
        // any other value gives false.
        final String[] tempUnits = context.getResources().getStringArray(R.array.pref_temperature_values);
        String temp = tempUnits != null ?
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.pref_temperature_key), tempUnits[0])
                : null;
        if (temp != null) {
            fahrenheit = temp.equalsIgnoreCase(tempUnits[1]);
        }
        return fahrenheit;
    }

    public static boolean isWeatherEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_weather_key), true);
    }

    public static boolean isCompactMode(Context context) {
        // A null context gives false instead of throwing; setCompactMode has no such check.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "user_prefs", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("key_is_compact_mode", false);
        }

        return false;
    }

    public static void setCompactMode(Context context, boolean compactMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_is_compact_mode", compactMode);
        editor.apply();
    }
    //endregion
}
