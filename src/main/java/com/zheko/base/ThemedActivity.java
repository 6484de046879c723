/*
 * Every subclass gets the user's colours from this one onCreate. ThemeManager must already be
 * initialised, since the result of getInstance is used without a check.
 */
package com.zheko.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zheko.theme.ThemeManager;

/**
 * Base of every screen: lays the primary and accent colour styles chosen in ThemeManager over the
 * activity's theme. Subclasses call setContentView after super.onCreate, so their views are
 * inflated with the chosen colours.
 */
public abstract class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, because AppCompat may apply the manifest theme again while it
        // sets up night mode, which would cover the overlays.
        ThemeManager themeManager = ThemeManager.getInstance();
        getTheme().applyStyle(themeManager.getPrimaryColor().getStyleRes(), true);
        // This overlay is applied after the primary one with force set to true, so if both styles
        // set the same attribute, the accent style's value wins.
        getTheme().applyStyle(themeManager.getAccentColor().getStyleRes(), true);
    }
}
