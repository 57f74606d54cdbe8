package org.andengine.input.sensor.orientation;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class OrientationData {
	private final float mYaw;

	/** pValues as the orientation sensor gives them: yaw (azimuth), pitch, roll, in degrees. */
	public OrientationData(float[] pValues) {
		this.mYaw = pValues[0];
	}

	public float getYaw() {
		return this.mYaw;
	}
}
