/*
 * Robolectric tests of the launcher activity: each test builds a fresh, resumed launcher, finds
 * its buttons in the content layout, clicks them by label and checks the activity each click
 * starts. They also check the toasts that ad events produce and the rating dialog shown on Back,
 * with what its buttons store. Work posted to the main looper, such as ad loading or a dialog's
 * result, is seen only after idle() runs it.
 */
package com.s9.goldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private Winter2016LWP launcher;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so its layout and ad views
		// exist before any test.
		launcher = Robolectric.buildActivity(Winter2016LWP.class).setup().get();
	}

	private List<Button> buttons() {
		// The buttons are direct children of the first view in the content frame; a Button nested
		// deeper is not collected.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof Button)
				buttons.add((Button) layout.getChildAt(i));
		return buttons;
	}

	/**
	 * Clicks each button with this exact label; if none matches, nothing is clicked and the
	 * returned intent is whatever the queue holds next, possibly null.
	 */
	private Intent click(String text) {
		for (Button button : buttons())
			if (button.getText().toString().equals(text))
				assertTrue(button.performClick());
		// Robolectric removes the intent it returns from its queue, so each call sees only what
		// was started after the previous call.
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithButtonsAndToastsEachAdEvent() {
		// Five store pages plus Share, Settings and Set Wallpaper make the eight buttons.
		assertEquals(8, buttons().size());
		for (Button button : buttons())
			assertNotEquals("", button.getText().toString());
		assertTrue(launcher.findViewById(R.id.adView) instanceof AdView);

		// Both ad toasts appear only once idle() has run the pending main-looper work; counted
		// before that, there would be none.
		idle();
		// The banner and the interstitial both load.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("onAdLoaded()", ShadowToast.getTextOfLatestToast());

		// A listener built on the launcher shows its toast through the same context, so it becomes
		// the latest toast the shadow records.
		new ToastAdListener(launcher).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals("onAdFailedToLoad(No fill)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperOpensThePreviewAndShowsTheLoadedInterstitial() {
		// Idling first lets the interstitial finish loading; the onAdOpened() toast checked below
		// depends on that.
		idle();
		Intent preview = click("Set Wallpaper");
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(launcher, LiveWallpaperService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals("onAdOpened()", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingOpensTheSettingsScreen() {
		assertEquals(WallpaperPreference.class.getName(), click("Settings").getComponent().getClassName());
	}

	@Test
	public void storeButtonsOpenTheirPagesAndShareOffersAChooser() {
		// Pairs of button label and the data URI its click must open, checked in order.
		String[][] pages = {
				{ "New Year", "market://details?id=com.livewallpaper.newyear201.diwali" },
				{ "Cars Clock", "market://details?id=com.wallpaper.carsclock" },
				{ "Bikes Clock", "market://details?id=com.wallpaper.bikesclock" },
				{ "More Apps", "market://search?q=pub:App+Times" },
				{ "Rate", "market://details?id=com.s9.goldclock" } };
		for (String[] page : pages) {
			Intent intent = click(page[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(page[1], intent.getDataString());
		}

		// Share wraps a plain-text send intent in a chooser; the inner intent is read back from
		// EXTRA_INTENT.
		Intent chooser = click("Share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.s9.goldclock"));
	}

	/**
	 * Back does not finish at once here; it shows a dialog, which the shadow returns as the latest
	 * one.
	 */
	private AlertDialog back() {
		launcher.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksForARatingUntilOkIsPressed() {
		AlertDialog dialog = back();
		assertTrue(dialog.isShowing());
		assertFalse(launcher.isFinishing());

		// OK stores rate=false in the cityLiveWallpaper file and opens the store page, so the
		// second Back finishes without asking.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(launcher.getSharedPreferences("cityLiveWallpaper", 0).getBoolean("rate", true));
		assertEquals("market://details?id=com.s9.goldclock", shadowOf(launcher).getNextStartedActivity().getDataString());

		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void notNowStoresTheReminderTimeAndCloses() {
		// Taken before the click, so the stored reminder time must fall between this and the time
		// read after it.
		long before = System.currentTimeMillis();
		back().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		long stored = PreferenceManager.getDefaultSharedPreferences(launcher).getLong("PREF_REMINDER_TIME", 0);
		assertTrue(stored >= before && stored <= System.currentTimeMillis());
		assertTrue(launcher.isFinishing());
		// The next Back still asks, since only OK stores rate=false.
		assertTrue(launcher.getSharedPreferences("cityLiveWallpaper", 0).getBoolean("rate", true));
	}
}
