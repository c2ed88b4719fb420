/*
 * Checks that the settings screen shows the stored preferences and writes each switch and radio
 * choice straight to shared preferences. The test points AppUtils.prefs at the "UZT" preferences
 * before the activity is built. Each assertion reads with a default opposite to the expected
 * value, so only a stored value can pass. tearDown resets the global night mode, which
 * AppCompatDelegate keeps in a static setting that outlives a single test.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import app.schedule.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Without this reset, the MODE_NIGHT_YES set by radioDark would stay in force for any
        // later test in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void switchesThemeAndStyleAreStoredAtOnce() {
        // This is stored before buildActivity, so setup() reads it and s3 starts checked while the
        // other switches show their defaults.
        AppUtils.setBooleanPref("show_link", true);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The saved values are shown: show_link is on, the others keep their defaults.
        assertEquals(true, settings.binding.s3.isChecked());
        assertEquals(true, settings.binding.radioAuto.isChecked());
        assertEquals(true, settings.binding.radioWhite.isChecked());

        // Switch-to-key pairs as the asserts below require: s1 image_stn, s2 notice_tr, s3
        // show_link, s4 scrooll_coll, s5 sort_stn, s6 map_stn_name. Each change is saved at once,
        // with no explicit save step.
        settings.binding.s1.setChecked(false);
        settings.binding.s2.setChecked(false);
        settings.binding.s3.setChecked(false);
        settings.binding.s4.setChecked(false);
        settings.binding.s5.setChecked(true);
        settings.binding.s6.setChecked(false);
        assertEquals(false, AppUtils.getBooleanPref("image_stn", true));
        assertEquals(false, AppUtils.getBooleanPref("notice_tr", true));
        assertEquals(false, AppUtils.getBooleanPref("show_link", true));
        assertEquals(false, AppUtils.getBooleanPref("scrooll_coll", true));
        assertEquals(true, AppUtils.getBooleanPref("sort_stn", false));
        assertEquals(false, AppUtils.getBooleanPref("map_stn_name", true));

        // A click both stores theme_mode and applies the night mode right away: dark gives 2 and
        // MODE_NIGHT_YES, auto gives 0 and follows the system.
        settings.binding.radioDark.performClick();
        assertEquals(2, AppUtils.getIntPref("theme_mode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        settings.binding.radioAuto.performClick();
        assertEquals(0, AppUtils.getIntPref("theme_mode", 1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // style_mode is stored as 3 for gray and 0 for white.
        settings.binding.radioGray.performClick();
        assertEquals(3, AppUtils.getIntPref("style_mode", 0));
        settings.binding.radioWhite.performClick();
        assertEquals(0, AppUtils.getIntPref("style_mode", 3));
    }
}
