/*
 * Application start-up fills defaults() and then calls init, whose constructor reads one
 * preference string and matches each half against the entry names of the preset styles.
 * ThemedActivity later reads getPrimaryColor and getAccentColor from the singleton. A settings
 * screen changes them through edit(), whose Editor updates the singleton at once and writes the
 * new string back. Storing entry names instead of integer ids keeps the saved value independent of
 * the numbers generated into R. Only colours whose style is listed in a PRESETS array can be
 * restored this way.
 */
package com.zheko.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceManager;

import com.soulfromhell.myvampdiary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's primary and accent colour choice. Each colour is a theme overlay style that
 * ThemedActivity applies to every screen. The choice is stored in the default shared preferences
 * as "primary style name:accent style name"; a missing or unknown name falls back to the
 * defaults registered before init.
 */
public final class ThemeManager {

    /**
     * The value has the form primaryName:accentName, e.g. prim_colour_3:acc_colour_7 for
     * PrimaryColor.PRESET_3 and AccentColor.PRESET_7.
     */
    private static final String KEY_THEME = "colour_splash_theme";

    /**
     * Shared by all code and read only by the constructor, so defaults changed after init have no
     * effect until the next init.
     */
    private static final Defaults defaults = new Defaults();
    /**
     * Null until init runs; before then getInstance returns null and edit fails, because the
     * Editor copies from it.
     */
    private static ThemeManager instance;

    /**
     * Always the application context, because init is the only caller of the constructor;
     * styleName needs it to look up resource names.
     */
    private final Context context;
    private PrimaryColor primaryColor;
    private AccentColor accentColor;

    private ThemeManager(Context context) {
        this.context = context;
        // A missing key reads as the empty string, which split turns into one empty element, so
        // names[0] exists but matches no preset and the defaults stay.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME, "");
        // split drops trailing empty strings, so prim_colour_3: gives only one element; that is
        // why the accent check tests names.length.
        String[] names = stored.split(":");
        primaryColor = defaults.primaryColor;
        // All 21 presets are compared, each through a resource lookup, and the loop does not stop
        // at the first match.
        for (PrimaryColor preset : PrimaryColor.PRESETS) {
            if (names[0].equals(styleName(preset.styleRes))) {
                primaryColor = preset;
            }
        }
        accentColor = defaults.accentColor;
        for (AccentColor preset : AccentColor.PRESETS) {
            if (names.length > 1 && names[1].equals(styleName(preset.styleRes))) {
                accentColor = preset;
            }
        }
    }

    /**
     * The defaults are the colours used until the user picks others; set them before init.
     */
    public static Defaults defaults() {
        return defaults;
    }

    /**
     * Loads the stored choice; call once from the Application, after the defaults are set.
     */
    public static void init(Context context) {
        // Calling init again builds a fresh instance from storage; screens already created keep
        // the overlays they applied.
        instance = new ThemeManager(context.getApplicationContext());
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Changes take effect for activities created after apply(), e.g. after recreate().
     */
    public static Editor edit(Activity activity) {
        // Requires init to have run first, since the Editor constructor reads the current colours
        // from instance.
        return new Editor(activity);
    }

    public PrimaryColor getPrimaryColor() {
        return primaryColor;
    }

    public AccentColor getAccentColor() {
        return accentColor;
    }

    /**
     * Returns a new Theme on each call, holding the primary colour as it is now; a later apply
     * does not change Themes already returned.
     */
    public Theme getTheme() {
        return new Theme(primaryColor);
    }

    /**
     * The entry name leaves out package and type, e.g. prim_colour_3 for R.style.prim_colour_3;
     * this is what the stored string holds.
     */
    private String styleName(@StyleRes int styleRes) {
        return context.getResources().getResourceEntryName(styleRes);
    }

    /**
     * Reads the colour resource that a theme overlay style gives to one attribute.
     */
    private static int readColorRes(Context context, @StyleRes int styleRes, int attr) {
        // The values come from the style resource itself, not the context's current theme; index 0
        // corresponds to attr.
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
        // Gives 0 when the style does not set attr to a resource reference, for example when it
        // gives a literal colour or leaves the attribute out.
        int colorRes = a.getResourceId(0, 0);
        // Recycled right after the single read, so the array must not be used after this line.
        a.recycle();
        return colorRes;
    }

    /**
     * Holds the fallback colours, both null until set; the setters return this so calls chain,
     * e.g. defaults().primaryColor(PrimaryColor.PRESET_1).accentColor(AccentColor.PRESET_1).
     */
    public static final class Defaults {
        private PrimaryColor primaryColor;
        private AccentColor accentColor;

        public Defaults primaryColor(PrimaryColor primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Defaults accentColor(AccentColor accentColor) {
            this.accentColor = accentColor;
            return this;
        }
    }

    /**
     * Collects a new colour pair and changes nothing until apply; an Editor that is never applied
     * is simply dropped.
     */
    public static final class Editor {
        private final Activity activity;
        private PrimaryColor primaryColor;
        private AccentColor accentColor;

        private Editor(Activity activity) {
            this.activity = activity;
            // Starting from the current pair means that setting only one colour keeps the other as
            // it was.
            this.primaryColor = instance.primaryColor;
            this.accentColor = instance.accentColor;
        }

        public Editor setPrimaryColor(PrimaryColor primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Editor setAccentColor(AccentColor accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public void apply() {
            // The singleton changes before the preference write, so activities created right after
            // apply, such as on recreate, already get the new overlays.
            instance.primaryColor = primaryColor;
            instance.accentColor = accentColor;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // SharedPreferences.apply writes in the background. Both colours must be non-null here
            // because their styleRes is read to build the stored names.
            sp.edit().putString(KEY_THEME, instance.styleName(primaryColor.styleRes) + ":"
                    + instance.styleName(accentColor.styleRes)).apply();
        }
    }

    /**
     * The colours in use, as colour resources.
     */
    public static final class Theme {
        /**
         * Only the primary colour is carried; the accent is not part of Theme.
         */
        private final PrimaryColor primaryColor;

        private Theme(PrimaryColor primaryColor) {
            this.primaryColor = primaryColor;
        }

        /**
         * Returns a resource id, not a colour value; resolve it with ContextCompat.getColor, as
         * getColors does.
         */
        @ColorRes
        public int getPrimaryColor() {
            return primaryColor.getColorRes();
        }
    }

    /**
     * A colour preset: a theme overlay style and the colour resource it sets.
     */
    public abstract static class ThemeColor {
        /**
         * Package-private so that ThemeManager can read it directly when building and matching
         * stored names.
         */
        final int styleRes;
        private final int colorRes;

        ThemeColor(@StyleRes int styleRes, @ColorRes int colorRes) {
            this.styleRes = styleRes;
            this.colorRes = colorRes;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }

        @StyleRes
        public int getStyleRes() {
            return styleRes;
        }
    }

    /**
     * A primary colour: a style setting colorPrimary and colorPrimaryDark.
     */
    public static final class PrimaryColor extends ThemeColor {
        /**
         * Each preset pairs its style with a colour resource given here, rather than read from the
         * style as the public constructor does.
         */
        public static final PrimaryColor PRESET_1 = new PrimaryColor(R.style.prim_colour_1, R.color.preset_primary_1);
        public static final PrimaryColor PRESET_2 = new PrimaryColor(R.style.prim_colour_2, R.color.preset_primary_2);
        public static final PrimaryColor PRESET_3 = new PrimaryColor(R.style.prim_colour_3, R.color.preset_primary_3);
        public static final PrimaryColor PRESET_4 = new PrimaryColor(R.style.prim_colour_4, R.color.preset_primary_4);
        public static final PrimaryColor PRESET_5 = new PrimaryColor(R.style.prim_colour_5, R.color.preset_primary_5);
        public static final PrimaryColor PRESET_6 = new PrimaryColor(R.style.prim_colour_6, R.color.preset_primary_6);
        public static final PrimaryColor PRESET_7 = new PrimaryColor(R.style.prim_colour_7, R.color.preset_primary_7);
        public static final PrimaryColor PRESET_8 = new PrimaryColor(R.style.prim_colour_8, R.color.preset_primary_8);
        public static final PrimaryColor PRESET_9 = new PrimaryColor(R.style.prim_colour_9, R.color.preset_primary_9);
        public static final PrimaryColor PRESET_10 = new PrimaryColor(R.style.prim_colour_10, R.color.preset_primary_10);
        public static final PrimaryColor PRESET_11 = new PrimaryColor(R.style.prim_colour_11, R.color.preset_primary_11);
        public static final PrimaryColor PRESET_12 = new PrimaryColor(R.style.prim_colour_12, R.color.preset_primary_12);
        public static final PrimaryColor PRESET_13 = new PrimaryColor(R.style.prim_colour_13, R.color.preset_primary_13);
        public static final PrimaryColor PRESET_14 = new PrimaryColor(R.style.prim_colour_14, R.color.preset_primary_14);
        public static final PrimaryColor PRESET_15 = new PrimaryColor(R.style.prim_colour_15, R.color.preset_primary_15);
        public static final PrimaryColor PRESET_16 = new PrimaryColor(R.style.prim_colour_16, R.color.preset_primary_16);
        public static final PrimaryColor PRESET_17 = new PrimaryColor(R.style.prim_colour_17, R.color.preset_primary_17);
        public static final PrimaryColor PRESET_18 = new PrimaryColor(R.style.prim_colour_18, R.color.preset_primary_18);
        public static final PrimaryColor PRESET_19 = new PrimaryColor(R.style.prim_colour_19, R.color.preset_primary_19);
        public static final PrimaryColor PRESET_20 = new PrimaryColor(R.style.prim_colour_20, R.color.preset_primary_20);
        public static final PrimaryColor PRESET_21 = new PrimaryColor(R.style.prim_colour_21, R.color.preset_primary_21);

        /**
         * Both the restore scan in the ThemeManager constructor and getColors walk this array, so
         * its order is the order of the list getColors returns.
         */
        private static final PrimaryColor[] PRESETS = {PRESET_1, PRESET_2, PRESET_3, PRESET_4, PRESET_5,
                PRESET_6, PRESET_7, PRESET_8, PRESET_9, PRESET_10, PRESET_11, PRESET_12, PRESET_13,
                PRESET_14, PRESET_15, PRESET_16, PRESET_17, PRESET_18, PRESET_19, PRESET_20, PRESET_21};

        /**
         * A colour given by an app style; its colorPrimary names the colour resource.
         */
        public PrimaryColor(Context context, @StyleRes int styleRes) {
            // colorRes is read from the style's colorPrimary and is 0 if that is not a resource
            // reference. A colour built this way is restored after init only if its style is one
            // of the presets.
            this(styleRes, readColorRes(context, styleRes, R.attr.colorPrimary));
        }

        private PrimaryColor(@StyleRes int styleRes, @ColorRes int colorRes) {
            super(styleRes, colorRes);
        }

        /**
         * The colours of all presets, in preset order, in a new list the caller may change.
         */
        public static List<Integer> getColors(Context context) {
            List<Integer> colors = new ArrayList<>(PRESETS.length);
            for (PrimaryColor preset : PRESETS) {
                // Colour resources are resolved to colour ints here, so index i of the list is the
                // colour of PRESETS[i], e.g. index 0 for PRESET_1.
                colors.add(ContextCompat.getColor(context, preset.getColorRes()));
            }
            return colors;
        }
    }

    /**
     * An accent colour: a style setting colorAccent.
     */
    public static final class AccentColor extends ThemeColor {
        public static final AccentColor PRESET_1 = new AccentColor(R.style.acc_colour_1, R.color.preset_accent_1);
        public static final AccentColor PRESET_2 = new AccentColor(R.style.acc_colour_2, R.color.preset_accent_2);
        public static final AccentColor PRESET_3 = new AccentColor(R.style.acc_colour_3, R.color.preset_accent_3);
        public static final AccentColor PRESET_4 = new AccentColor(R.style.acc_colour_4, R.color.preset_accent_4);
        public static final AccentColor PRESET_5 = new AccentColor(R.style.acc_colour_5, R.color.preset_accent_5);
        public static final AccentColor PRESET_6 = new AccentColor(R.style.acc_colour_6, R.color.preset_accent_6);
        public static final AccentColor PRESET_7 = new AccentColor(R.style.acc_colour_7, R.color.preset_accent_7);
        public static final AccentColor PRESET_8 = new AccentColor(R.style.acc_colour_8, R.color.preset_accent_8);
        public static final AccentColor PRESET_9 = new AccentColor(R.style.acc_colour_9, R.color.preset_accent_9);
        public static final AccentColor PRESET_10 = new AccentColor(R.style.acc_colour_10, R.color.preset_accent_10);
        public static final AccentColor PRESET_11 = new AccentColor(R.style.acc_colour_11, R.color.preset_accent_11);
        public static final AccentColor PRESET_12 = new AccentColor(R.style.acc_colour_12, R.color.preset_accent_12);
        public static final AccentColor PRESET_13 = new AccentColor(R.style.acc_colour_13, R.color.preset_accent_13);
        public static final AccentColor PRESET_14 = new AccentColor(R.style.acc_colour_14, R.color.preset_accent_14);
        public static final AccentColor PRESET_15 = new AccentColor(R.style.acc_colour_15, R.color.preset_accent_15);
        public static final AccentColor PRESET_16 = new AccentColor(R.style.acc_colour_16, R.color.preset_accent_16);
        public static final AccentColor PRESET_17 = new AccentColor(R.style.acc_colour_17, R.color.preset_accent_17);
        public static final AccentColor PRESET_18 = new AccentColor(R.style.acc_colour_18, R.color.preset_accent_18);
        public static final AccentColor PRESET_19 = new AccentColor(R.style.acc_colour_19, R.color.preset_accent_19);
        public static final AccentColor PRESET_20 = new AccentColor(R.style.acc_colour_20, R.color.preset_accent_20);
        public static final AccentColor PRESET_21 = new AccentColor(R.style.acc_colour_21, R.color.preset_accent_21);

        /**
         * Scanned by the ThemeManager constructor to restore the accent; AccentColor has no
         * getColors, so nothing else reads it.
         */
        private static final AccentColor[] PRESETS = {PRESET_1, PRESET_2, PRESET_3, PRESET_4, PRESET_5,
                PRESET_6, PRESET_7, PRESET_8, PRESET_9, PRESET_10, PRESET_11, PRESET_12, PRESET_13,
                PRESET_14, PRESET_15, PRESET_16, PRESET_17, PRESET_18, PRESET_19, PRESET_20, PRESET_21};

        /**
         * A colour given by an app style; its colorAccent names the colour resource.
         */
        public AccentColor(Context context, @StyleRes int styleRes) {
            // Works like the primary form but reads colorAccent; the colour resource is 0 if the
            // style does not reference one there.
            this(styleRes, readColorRes(context, styleRes, R.attr.colorAccent));
        }

        private AccentColor(@StyleRes int styleRes, @ColorRes int colorRes) {
            super(styleRes, colorRes);
        }
    }
}
