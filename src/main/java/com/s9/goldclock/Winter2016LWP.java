/*
 * Main screen of a live wallpaper app: it shows a banner ad, preloads a full-screen interstitial
 * ad, and routes button clicks to store pages, the wallpaper settings, a share chooser and the
 * system live wallpaper picker. The back button is intercepted by a rating prompt until the user
 * accepts it. Accepting clears a "rate" flag in a private preferences file. Declining stores a
 * reminder timestamp in the default preferences and closes the screen. onCreate must run before
 * any handler, since it sets the preferences handle, the ads and the dialog listener they use.
 */
package com.s9.goldclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class Winter2016LWP extends Activity {

	/**
	 * Created and starts loading in onCreate; setwallpaper shows it only if loading has finished
	 * by then.
	 */
	InterstitialAd interstitialAds;
	/** Shared preferences file name */
	public final String SHARED_PREFS_NAME = "cityLiveWallpaper";
	/**
	 * Private preferences holding only the "rate" flag; the reminder time is kept separately in
	 * the default preferences.
	 */
	private SharedPreferences sharedPref;
	Drawable icon;
	ProgressDialog mProgress;
	private AlertDialogButtonListener listener;

	/**
	 * True from onStart or onResume until onPause, onStop or onDestroy.
	 */
	Boolean ad = true;

	@Override
	protected void onDestroy() {
		ad = false;
		// Releases the banner's resources before the activity is torn down.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		ad = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		ad = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		ad = false;
		super.onStop();
	}

	@Override
	protected void onPause() {
		ad = false;
		super.onPause();
	}

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.christmas);

		/** Get shared preferences */
		sharedPref = this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

		// The layout must contain this view, or the calls below fail on null.
		mAdView = findViewById(R.id.adView);
		mAdView.setAdListener(new ToastAdListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		// Create the interstitial and begin loading it.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(getResources().getString(R.string.Inter));
		interstitialAds.loadAd(new AdRequest.Builder().build());

		interstitialAds.setAdListener(new ToastAdListener(this) {
			@Override
			public void onAdLoaded() {
				interstitialAds.isLoaded();
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);
			}
		});

		this.listener = new AlertDialogButtonListener();

	}

	/**
	 * Click handler for a store listing; startActivity throws ActivityNotFoundException when no
	 * app handles market: links.
	 */
	public void newyear(View v) {

		Uri uri = Uri.parse("market://details?id="
				+ "com.livewallpaper.newyear201.diwali");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	public void hd(View v) {

		Uri uri = Uri.parse("market://details?id="
				+ "com.wallpaper.carsclock");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	public void christmas(View v) {

		Uri uri = Uri.parse("market://details?id="
				+ "com.wallpaper.bikesclock");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	public void moreapp(View v) {

		Uri uri = Uri.parse("market://search?q=pub:App+Times");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setwallpaper(View v) { 
		
		Intent i = new Intent();
		// SDK_INT above 15 means Jelly Bean or later, where the system can open a preview of this
		// one wallpaper service directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String p = LiveWallpaperService.class.getPackage().getName();
			String c = LiveWallpaperService.class.getCanonicalName();
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(p, c));
			startActivityForResult(i, 0);

			// If the interstitial has not loaded yet, no ad is shown and the preview opens alone.
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
				
			}

		} else {
			// The older picker lists every installed live wallpaper, so the toast tells the user
			// which entry to choose.
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

			Toast toast = Toast.makeText(getApplicationContext(),
					"Choose Winter 2016", Toast.LENGTH_LONG);

			toast.show();
			startActivityForResult(i, 0);

		}
	}

	public void setting(View v) { /* Open wallpaper preferences screen */

		Intent i = new Intent(this, WallpaperPreference.class);
		startActivity(i);

	}

	public void share(View v) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "The  most customizable and realistic Christmas Live Wallpaper.Enjoy different views of  HD background and Gold Clock  i.e. . "
				+ "Customize the wallpaper according to setting given in wallpaper preferences."
				+ "Get app https://play.google.com/store/apps/details?id=com.s9.goldclock";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Gold Clock Wallpaper");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	public void rate(View v) {

		Uri uri = Uri
				.parse("market://details?id=" + this.getPackageName());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}

	@Override
	public void onBackPressed() {
		// The flag defaults to true, so the prompt appears on every back press until OK has been
		// tapped once; after that, back leaves normally.
		if (sharedPref.getBoolean("rate", true))
			showDialog();
		else
			super.onBackPressed();
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml(

		"If you like our wallpaper please rate us!", null, null));
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Not now", listener);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		// Showing a dialog on an activity that is finishing would fail because its window is going
		// away.
		if (this != null && !this.isFinishing())
			dialog.show();
	}

	private class AlertDialogButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// set shared preferences to false
				SharedPreferences.Editor editor = sharedPref.edit();
				// commit writes synchronously, so the flag is saved before the store opens and the
				// prompt never returns.
				editor.putBoolean("rate", false);
				editor.commit();
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Storing 0 and reading it back gives remindMeLater zero minutes, so it saves the
				// current time; "rate" stays true, so the prompt returns on the next launch.
				setReminderTime(0);
				remindMeLater(getReminderTime());
				finish();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				finish();
				break;
			}
		}
	}

	public Drawable getIcon() {
		// Falls back to the application's own launcher icon while no icon has been assigned.
		return icon != null ? icon : (getDefaultAppIcon());
	}

	private Drawable getDefaultAppIcon() {
		return getApplicationInfo().loadIcon(getPackageManager());
	}

	/**
	 * Time in minutes after the remind me later button has been pressed
	 */
	public void remindMeLater(long reminderTimer) {
		Calendar c = Calendar.getInstance();
		c.getTimeInMillis();
		// The cast to int truncates values beyond the int range. For example, 30 at 10:00 stores
		// the milliseconds for 10:30.
		c.add(Calendar.MINUTE, (int) reminderTimer);
		long reminderTimeStamp = c.getTimeInMillis();
		setReminderTime(reminderTimeStamp);
	}

	/**
	 * Save the reminder time
	 */
	private void setReminderTime(long reminderTimeStamp) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putLong("PREF_REMINDER_TIME", reminderTimeStamp).commit();
	}

	/**
	 * Return the reminder time
	 */
	public long getReminderTime() {
		// Returns 0 when no reminder has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(
				"PREF_REMINDER_TIME", 0);
	}

	private static final String TAG = "DialogActivity";

}
