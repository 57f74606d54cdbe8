/*
 * Robolectric tests of the running wallpaper, each built fresh through RunningWallpaper and
 * advanced by running the main looper. They check what the scene shows at start, that the clock
 * tiles follow the real time and time-zone broadcasts, and how preference changes rebuild the
 * clock, background and fireflies. They also check how touches, drags, surface resizes and
 * orientation readings reach the fireflies, the camera and the wave shader. Settings are written
 * straight into the wallpaper's preference file, and most effects are checked only after an update
 * pass.
 */
package com.s9.goldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The texture's atlas sources name the image file behind a sprite, so tests compare asset
	 * paths.
	 */
	private static List<String> shows(Sprite sprite) {
		return sprite.getTextureRegion().getTexture().getTextureAtlasSources();
	}

	/**
	 * Systems are collected from the HUD's children, so only systems that are attached and drawn
	 * are counted.
	 */
	private static List<ParticleFireflies> fireflies(RunningWallpaper wallpaper) {
		List<ParticleFireflies> systems = new ArrayList<ParticleFireflies>();
		for (int i = 0; i < wallpaper.service.mhud.getChildCount(); i++)
			if (wallpaper.service.mhud.getChildByIndex(i) instanceof ParticleFireflies)
				systems.add((ParticleFireflies) wallpaper.service.mhud.getChildByIndex(i));
		return systems;
	}

	/**
	 * Writes straight to the file the wallpaper listens to; each commit reaches its listener.
	 */
	private static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BeachWaterfallLiveWallpaper", Context.MODE_PRIVATE).edit();
	}

	@Test
	public void startShowsTheStoredBackgroundUnderTheClockAndSixFireflySystems() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		wallpaper.run(100);
		LiveWallpaperService service = wallpaper.service;

		// With no stored choice the default background is back14.jpg, sized to the full surface
		// and drawn with the shared wave shader.
		assertEquals(Arrays.asList("gfx/back14.jpg"), shows(service.spriteSky));
		assertEquals(wallpaper.width, service.spriteSky.getWidth(), 0);
		assertEquals(wallpaper.height, service.spriteSky.getHeight(), 0);
		assertSame(ShaderWavedDeformSquare.getInstance(), service.spriteSky.getShaderProgram());
		assertSame(service.mhud, service.spriteClock.getParent());
		assertEquals(Arrays.asList("gfx/hm_digit.png"), shows(service.spriteHourInfo[0]));
		assertEquals(6, fireflies(wallpaper).size());
		for (ParticleFireflies system : fireflies(wallpaper))
			assertEquals(30, system.getChildCount());
	}

	/** The tiles shown for hour, minute, second and AM/PM against the time now, taken within one second. */
	private static void assertShowsTheTime(RunningWallpaper wallpaper) {
		LiveWallpaperService service = wallpaper.service;
		// Retries whenever the second rolls over during run(20), so the expected and shown tiles
		// belong to the same second: a read at 12:00:59.995 that ends at 12:01:00.015 is
		// discarded.
		while (true) {
			long second = System.currentTimeMillis() / 1000;
			wallpaper.run(20);
			Calendar now = Calendar.getInstance();
			if (now.getTimeInMillis() / 1000 != second)
				continue;
			// Calendar.HOUR gives 0 for 12 o'clock, which the clock shows as 12, so the expected
			// value does the same.
			int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
			int[] expected = { hour / 10, hour % 10, now.get(Calendar.MINUTE) / 10, now.get(Calendar.MINUTE) % 10,
					now.get(Calendar.SECOND) / 10, now.get(Calendar.SECOND) % 10, now.get(Calendar.AM_PM) };
			int[] shown = { service.spriteHourInfo[0].getCurrentTileIndex(), service.spriteHourInfo[1].getCurrentTileIndex(),
					service.spriteMinuteInfo[0].getCurrentTileIndex(), service.spriteMinuteInfo[1].getCurrentTileIndex(),
					service.spriteSecondInfo[0].getCurrentTileIndex(), service.spriteSecondInfo[1].getCurrentTileIndex(),
					service.spriteAM_PMInfo[0].getCurrentTileIndex() };
			// Comparing the arrays as strings puts all seven tiles in the failure message.
			assertEquals(Arrays.toString(expected), Arrays.toString(shown));
			return;
		}
	}

	@Test
	public void clockShowsTheCurrentTimeAndFollowsTimeAndZoneChanges() throws InterruptedException {
		RunningWallpaper wallpaper = new RunningWallpaper();
		assertShowsTheTime(wallpaper);
		// A real second passes, so the second check sees a changed seconds digit rather than the
		// same frame again.
		Thread.sleep(1000);
		assertShowsTheTime(wallpaper);
		// The units digit sits to the right of the tens digit, exactly one digit width further on.
		assertEquals(wallpaper.service.spriteHourInfo[0].getX() + wallpaper.service.spriteHourInfo[0].getWidth(),
				wallpaper.service.spriteHourInfo[1].getX(), 0.01);

		TimeZone zone = TimeZone.getDefault();
		try {
			// Picks a zone whose raw offset differs from the current one: GMT if the default is
			// already five hours ahead, else GMT+05:00.
			TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 5 * 3600000 ? "GMT" : "GMT+05:00"));
			// Without this broadcast the service's calendar would keep the old zone and the hour
			// would not move.
			wallpaper.service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
			assertShowsTheTime(wallpaper);
		} finally {
			// Restores the default zone so later tests see the real one.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void clockOffRemovesTheClockAndItsReceiverAndOnRebuildsThem() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		Intent tick = new Intent(Intent.ACTION_TIME_TICK);
		// A receiver for the minute tick exists only while the clock is on.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(tick));

		settings().putBoolean("clockOnOffPref", false).commit();
		wallpaper.run(20);
		assertNull(wallpaper.service.spriteClock);
		assertNull(wallpaper.service.spriteHourInfo[0]);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(tick));

		settings().putBoolean("clockOnOffPref", true).commit();
		wallpaper.run(20);
		assertSame(wallpaper.service.mhud, wallpaper.service.spriteClock.getParent());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(tick));
		assertShowsTheTime(wallpaper);
	}

	@Test
	public void newDigitStyleRebuildsTheClockWithItsStrip() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		Sprite oldHour = wallpaper.service.spriteHourInfo[0];

		settings().putString("DigitalClockPref", "2").commit();
		// The clock is rebuilt on the next update pass, not on the thread that changed the setting.
		assertSame(wallpaper.service.mhud, oldHour.getParent());
		wallpaper.run(20);
		assertNull(oldHour.getParent());
		assertEquals(Arrays.asList("gfx/hm_digit2.png"), shows(wallpaper.service.spriteHourInfo[0]));
		assertSame(wallpaper.service.mhud, wallpaper.service.spriteHourInfo[0].getParent());
	}

	@Test
	public void firefliesMoveOnEachUpdateAndATouchReachesEverySystem() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		// The first pass may rebuild the systems, if an earlier wallpaper left the rebuild flag set.
		wallpaper.run(20);
		for (ParticleFireflies system : fireflies(wallpaper)) {
			float x = system.mFlies[0].getX(), y = system.mFlies[0].getY();
			// Each system gets its own 50 ms run, so its first firefly has to move within that
			// time.
			wallpaper.run(50);
			assertTrue(x != system.mFlies[0].getX() || y != system.mFlies[0].getY());
		}

		// A press at (100, 200) scatters every firefly in every system.
		wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (ParticleFireflies system : fireflies(wallpaper))
			for (int n = 0; n < system.mFlies.length; n++) {
				// Each firefly now heads away from the touch point.
				float away = (system.mFlies[n].getX() - 100) * system.mVelocityX[n] + (system.mFlies[n].getY() - 200) * system.mVelocityY[n];
				assertTrue(away > 0);
			}
	}

	private static void touch(RunningWallpaper wallpaper, int action, float x) {
		wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	@Test
	public void dragMovesTheCameraTargetAQuarterScreenPerLargeEnoughStep() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SmoothCamera camera = wallpaper.service.getEngine().getCamera();
		float width = wallpaper.width, center = camera.getCenterX();

		touch(wallpaper, MotionEvent.ACTION_DOWN, width / 2);
		// A step left of 5% of the width sets the target a quarter screen to the right of the
		// start centre.
		touch(wallpaper, MotionEvent.ACTION_MOVE, 0.45f * width);
		assertEquals(center + width / 4, camera.getTargetCenterX(), 1);
		// A step of 1% of the width is ignored.
		touch(wallpaper, MotionEvent.ACTION_MOVE, 0.44f * width);
		assertEquals(center + width / 4, camera.getTargetCenterX(), 1);
		// Moving right by 6% of the width puts the target a quarter screen to the left of the
		// start centre, not back at the centre, so steps are not summed.
		touch(wallpaper, MotionEvent.ACTION_MOVE, 0.5f * width);
		assertEquals(center - width / 4, camera.getTargetCenterX(), 1);

		wallpaper.run(20);
		// After a pass the shader offset follows the camera centre: for a width of 480 and a
		// centre of 240, (480 − 120) / 480 = 0.75.
		assertEquals((width - camera.getCenterX() / 2) / width, ShaderWavedDeformSquare.getInstance().mOffset, 0.001);
	}

	@Test
	public void settingsChangedWhileRunningSwapTheBackgroundAndRebuildTheFireflies() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		Sprite sky = wallpaper.service.spriteSky;

		settings().putString("backPref", "4").commit();
		// The background swaps as soon as the setting is committed, with no update pass needed,
		// unlike the firefly changes below.
		assertEquals(Arrays.asList("gfx/back5.jpg"), shows(sky));

		settings().putInt("firefliesQuantity", 12).commit();
		wallpaper.run(20);
		assertEquals(6, fireflies(wallpaper).size());
		for (ParticleFireflies system : fireflies(wallpaper))
			assertEquals(12, system.getChildCount());

		settings().putBoolean("firefliesOnOffPref", false).commit();
		wallpaper.run(20);
		assertEquals(0, fireflies(wallpaper).size());
	}

	@Test
	public void surfaceSizeChangeRebuildsTheSpritesAtTheNewSize() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		// Doubling the surface size must rebuild the sprites at the new size on the next pass.
		wallpaper.engine.onSurfaceChanged(wallpaper.holder, 0, 2 * wallpaper.width, 2 * wallpaper.height);
		wallpaper.run(20);

		assertEquals(2 * wallpaper.width, wallpaper.service.spriteSky.getWidth(), 0);
		assertEquals(2 * wallpaper.width, wallpaper.service.spriteClockGlass.getWidth(), 0);
		// A single scene child shows that the old sprites were replaced rather than added
		// alongside the new ones.
		assertEquals(1, wallpaper.service.getEngine().getScene().getChildCount());
		assertEquals(6, fireflies(wallpaper).size());
	}

	@Test
	public void orientationReadingTurnsTheCameraAgainstTheYaw() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before the wallpaper starts, so the wallpaper finds it and registers
		// a listener.
		shadowOf(sensors).addSensor(orientation);
		RunningWallpaper wallpaper = new RunningWallpaper();

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 30, 0, 0 }).build());
		// A yaw of 30 degrees turns the camera to −30.
		assertEquals(-30, wallpaper.service.getEngine().getCamera().getRotation(), 0);
	}
}
