/*
 * Checks App's settings start-up through its SharedPreferences on a 1080 × 1920 mdpi screen. The
 * first test reads what the application's first creation wrote. The second edits the stored values
 * and re-runs App.onCreate to see which survive a start with the same settings version and which
 * any other version resets.
 */
package com.valravik.stream.music;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

import com.valravik.stream.music.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class AppSettingTest {

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_PRES", 0);
    }

    /**
     * Calls onCreate again on the same application object, as a new app start would with the
     * stored preferences.
     */
    private void restart() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void firstStartWritesVersion5SettingsWithHalfScreenPopup() {
        SharedPreferences p = prefs();
        assertEquals(5, p.getInt("setting_version", 0));
        // 540 is half of the screen's 1080-pixel width at mdpi.
        assertEquals(540, p.getInt("SETTING_POUP_WIDTH", 0));
        assertEquals(303, p.getInt("SETTING_POUP_HEIGHT", 0));
        assertTrue(p.getBoolean("SETTING_SHOW_NOTI", false));
        assertEquals(0L, p.getLong("SETTING_SHOW_RATE_AFTER_TIME", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void onlyAnotherVersionResetsAndAPositiveRateTimeSurvives() {
        // Version 4 differs from 5, so the start resets the popup type to 0 but keeps the positive
        // rate time 1234.
        prefs().edit().putInt("setting_version", 4).putInt("SETTING_POUP_TYPE", 2)
                .putLong("SETTING_SHOW_RATE_AFTER_TIME", 1234L).commit();
        restart();
        assertEquals(5, prefs().getInt("setting_version", 0));
        assertEquals(0, prefs().getInt("SETTING_POUP_TYPE", -1));
        assertEquals(1234L, prefs().getLong("SETTING_SHOW_RATE_AFTER_TIME", 0));

        // With the same version nothing is reset: a negative rate time stays, and the stored
        // dark-mode flag turns night mode on.
        prefs().edit().putInt("SETTING_POUP_TYPE", 2).putLong("SETTING_SHOW_RATE_AFTER_TIME", -5L)
                .putBoolean("setting_dark_mode", true).commit();
        restart();
        assertEquals(2, prefs().getInt("SETTING_POUP_TYPE", -1));
        assertEquals(-5L, prefs().getLong("SETTING_SHOW_RATE_AFTER_TIME", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A higher version also resets, and this time the negative rate time becomes 0 and night
        // mode goes off.
        prefs().edit().putInt("setting_version", 6).commit();
        restart();
        assertEquals(0, prefs().getInt("SETTING_POUP_TYPE", -1));
        assertEquals(0L, prefs().getLong("SETTING_SHOW_RATE_AFTER_TIME", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
