package com.s9.goldclock;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, kept in the file that LiveWallpaperService reads and listens to.
 */
public class WallpaperPreference extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("BeachWaterfallLiveWallpaper");
		addPreferencesFromResource(R.xml.settings);

		// The wallpaper reads firefliesQuantity with getInt, so this list is not persisted as a
		// string: its choice is stored as an int here and shown from the stored int.
		ListPreference quantity = (ListPreference) findPreference("firefliesQuantity");
		quantity.setValue(String.valueOf(quantity.getSharedPreferences().getInt("firefliesQuantity", 30)));
		quantity.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.getSharedPreferences().edit()
				.putInt(preference.getKey(), Integer.parseInt((String) newValue)).commit();
		return true;
	}
}
