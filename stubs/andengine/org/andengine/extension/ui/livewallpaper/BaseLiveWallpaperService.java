/*
 * Builds the game engine once, on the first surface, then calls the three creation callbacks in
 * turn; visibility starts and stops the update loop, and touches go to _onTouch.
 */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's live-wallpaper extension (no registry serves it). Its wallpaper engine
 * builds the game engine when its surface is first created and runs an update pass about every
 * 16 ms on the main looper while visible; it draws nothing.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private static final long UPDATE_INTERVAL_MS = 16;

	protected org.andengine.engine.Engine mEngine;

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mEngine.getShaderProgramManager();
	}

	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	public void _onTouch(MotionEvent pMotionEvent) {
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	protected class LiveWallpaperEngine extends WallpaperService.Engine {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mVisible;
		private long mLastUpdate;
		private final Runnable mUpdate = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				// On the first pass after becoming visible, the time is measured from when
				// visibility began, so that pass covers about 16 ms.
				mEngine.onUpdate((now - mLastUpdate) / 1000f);
				mLastUpdate = now;
				if (mVisible)
					mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
			}
		};

		@Override
		public void onCreate(SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			this.setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			if (mEngine != null)
				return;
			mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
			try {
				// The project's callbacks answer at once, so the steps run one after another.
				onCreateResources(() -> { });
				onCreateScene(pScene -> mEngine.setScene(pScene));
				onPopulateScene(mEngine.getScene(), () -> { });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder pSurfaceHolder, int pFormat, int pWidth, int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			BaseLiveWallpaperService.this.onSurfaceChanged(new GLState(), pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			this.mVisible = pVisible;
			this.mHandler.removeCallbacks(this.mUpdate);
			if (pVisible) {
				this.mLastUpdate = SystemClock.uptimeMillis();
				this.mHandler.postDelayed(this.mUpdate, UPDATE_INTERVAL_MS);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent pMotionEvent) {
			super.onTouchEvent(pMotionEvent);
			_onTouch(pMotionEvent);
		}

		@Override
		public void onDestroy() {
			this.onVisibilityChanged(false);
			super.onDestroy();
		}
	}
}
