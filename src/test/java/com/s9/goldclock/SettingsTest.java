/*
 * Drives the real settings screen the way a user does, starting from the launcher's Settings
 * handler, while a wallpaper runs alongside it. Each change goes through the screen's own click
 * and list dialog. The test then checks that every value sits in the wallpaper's preference file
 * under its key with the right type, and that the running service has taken it up.
 */
package com.s9.goldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private PreferenceScreen screen;

	/** Clicks the setting as the user does; a list then gets its choice picked in the dialog. */
	private void change(String key, String value) {
		// The preference's order is passed as its position in the screen's list, and the click
		// opens its dialog or toggles it.
		screen.onItemClick(null, null, screen.findPreference(key).getOrder(), 0);
		if (value != null) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// findIndexOfValue turns the stored value into the dialog row to click; a value
			// missing from the list gives -1.
			shadowOf(dialog).clickOnItem(((ListPreference) screen.findPreference(key)).findIndexOfValue(value));
			// The list closes its dialog through a post to the dialog's window, which Robolectric doesn't run.
			dialog.dismiss();
		}
	}

	@Test
	public void eachSettingLandsUnderTheWallpapersKeyAndTypeAndReachesARunningWallpaper() {
		// The wallpaper starts first, so its listener on the preference file is in place when the
		// settings change.
		RunningWallpaper wallpaper = new RunningWallpaper();
		Winter2016LWP launcher = Robolectric.buildActivity(Winter2016LWP.class).setup().get();
		// The launcher's Settings handler starts the screen, and that very intent is used to build
		// it.
		launcher.setting(null);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		WallpaperPreference settings = Robolectric.buildActivity(WallpaperPreference.class, intent).setup().get();
		screen = settings.getPreferenceScreen();

		change("backPref", "4");
		change("DigitalClockPref", "2");
		change("firefliesQuantity", "50");
		// A null value just clicks the setting, which toggles a checkbox from its default of on to
		// off.
		change("clockOnOffPref", null);
		change("firefliesOnOffPref", null);
		// The service applies the changes on its update pass, so the looper must run before the
		// service fields are checked.
		wallpaper.run(20);

		SharedPreferences file = settings.getSharedPreferences("BeachWaterfallLiveWallpaper", 0);
		assertEquals("4", file.getString("backPref", null));
		assertEquals("2", file.getString("DigitalClockPref", null));
		// Read with getInt, because the screen stores its choice as an int rather than the list's
		// string.
		assertEquals(50, file.getInt("firefliesQuantity", 0));
		assertFalse(file.getBoolean("clockOnOffPref", true));
		assertFalse(file.getBoolean("firefliesOnOffPref", true));

		LiveWallpaperService service = wallpaper.service;
		// The stored value 4 shows up as the file back5.jpg in the sky's texture.
		assertEquals(Arrays.asList("gfx/back5.jpg"), service.spriteSky.getTextureRegion().getTexture().getTextureAtlasSources());
		assertEquals(2, service.mdigiclock);
		assertEquals(50, service.fireflies_quantity);
		assertNull(service.spriteClock);
		assertNull(service.fireflies[0]);
	}
}
