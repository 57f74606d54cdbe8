package org.andengine.input.sensor.orientation;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public interface IOrientationListener {
	void onOrientationChanged(OrientationData pOrientationData);

	void onOrientationAccuracyChanged(OrientationData pOrientationData);
}
