/*
 * Holds the camera, scene, resource managers, update handlers and queued runnables, and runs a
 * pass only when onUpdate is called from outside; unlike AndEngine, which runs passes on its own
 * update thread and gives them nanoseconds, this stub starts no thread and takes seconds.
 */
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.input.sensor.orientation.OrientationData;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class Engine {
	private final SmoothCamera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public SmoothCamera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mShaderProgramManager;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next update pass, on the thread that runs the passes. */
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** One update pass: the queued runnables, the update handlers, then the scene, then the camera and its HUD. */
	public void onUpdate(float pSecondsElapsed) {
		List<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		if (this.mScene != null)
			this.mScene.onUpdate(pSecondsElapsed);
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/** Hands each reading of the orientation sensor on; false where the device has none. */
	public boolean enableOrientationSensor(Context pContext, final IOrientationListener pOrientationListener) {
		SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor == null)
			return false;
		return sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent pEvent) {
				pOrientationListener.onOrientationChanged(new OrientationData(pEvent.values));
			}

			@Override
			public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
			}
		}, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
}
