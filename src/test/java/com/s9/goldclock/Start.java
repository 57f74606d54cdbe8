/*
 * Runs the app once as a visible start: it opens the launcher and prints its title and button
 * labels, then starts the wallpaper and lets it run for two simulated seconds. After that it
 * prints the surface size, the background image, the time the clock digits show and how many
 * fireflies exist.
 */
package com.s9.goldclock;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run with mvn -B test -Dtest=Start: opens the launcher, then runs the wallpaper for
 * two seconds as Android would, and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Winter2016LWP launcher = Robolectric.buildActivity(Winter2016LWP.class).setup().get();
		// Button labels come from the direct children of the first view in the content frame.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Launcher " + launcher.getTitle() + ", buttons:");
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof Button)
				System.out.println("  [" + ((Button) layout.getChildAt(i)).getText() + "]");

		RunningWallpaper wallpaper = new RunningWallpaper();
		// Two seconds of main-looper time give the update passes time to set the clock tiles and
		// move the fireflies.
		wallpaper.run(2000);
		LiveWallpaperService service = wallpaper.service;
		System.out.println("Wallpaper " + wallpaper.width + "x" + wallpaper.height + ", background "
				+ service.spriteSky.getTextureRegion().getTexture().getTextureAtlasSources());
		// Each tile index is the digit itself, so concatenating them prints the time, e.g. hour 9
		// gives tiles 0 and 9 and prints 09; AM/PM tile 0 prints AM.
		System.out.println("Clock " + service.spriteHourInfo[0].getCurrentTileIndex() + service.spriteHourInfo[1].getCurrentTileIndex()
				+ ":" + service.spriteMinuteInfo[0].getCurrentTileIndex() + service.spriteMinuteInfo[1].getCurrentTileIndex()
				+ ":" + service.spriteSecondInfo[0].getCurrentTileIndex() + service.spriteSecondInfo[1].getCurrentTileIndex()
				+ (service.spriteAM_PMInfo[0].getCurrentTileIndex() == 0 ? " AM" : " PM"));
		int fireflies = 0;
		// Each system's children are its firefly sprites, so with the default of six systems of 30
		// each this prints 180.
		for (ParticleFireflies system : service.fireflies)
			fireflies += system.getChildCount();
		System.out.println("Fireflies " + fireflies + " in " + service.fireflies.length + " systems");
	}
}
