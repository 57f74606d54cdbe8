package com.s9.goldclock;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * LiveWallpaperService started as Android starts a wallpaper: its engine gets a surface of the
 * display's size and is made visible.
 */
class RunningWallpaper {

	final LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
	final WallpaperService.Engine engine = service.onCreateEngine();
	final SurfaceHolder holder = engine.getSurfaceHolder();
	final int width;
	final int height;

	RunningWallpaper() {
		DisplayMetrics metrics = new DisplayMetrics();
		service.getSystemService(WindowManager.class).getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	/** Lets the main looper run the update passes of the given time. */
	void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
