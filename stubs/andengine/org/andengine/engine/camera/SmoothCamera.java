package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class SmoothCamera {
	private float mXMin, mYMin, mWidth, mHeight;
	private final float mMaxVelocityX, mMaxVelocityY;
	private float mTargetCenterX, mTargetCenterY;
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private boolean mResizeOnSurfaceSizeChanged;
	private int mSurfaceWidth, mSurfaceHeight;
	private float mRotation;
	private HUD mHUD;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public float getCenterX() {
		return this.mXMin + this.mWidth / 2;
	}

	public float getCenterY() {
		return this.mYMin + this.mHeight / 2;
	}

	public float getTargetCenterX() {
		return this.mTargetCenterX;
	}

	/** Sets the target that the centre approaches on each update. */
	public void setCenter(float pCenterX, float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		this.setCenter(pCenterX, pCenterY);
		this.moveCenter(pCenterX, pCenterY);
	}

	private void moveCenter(float pCenterX, float pCenterY) {
		if (this.mBoundsEnabled) {
			pCenterX = bound(pCenterX, this.mBoundsXMin, this.mBoundsXMax, this.mWidth);
			pCenterY = bound(pCenterY, this.mBoundsYMin, this.mBoundsYMax, this.mHeight);
		}
		this.mXMin = pCenterX - this.mWidth / 2;
		this.mYMin = pCenterY - this.mHeight / 2;
	}

	/** Keeps a view of pSize inside pMin..pMax; a view larger than the bounds is centred on them. */
	private static float bound(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin <= pSize)
			return (pMin + pMax) / 2;
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(float pRotation) {
		this.mRotation = pRotation;
	}

	public void setHUD(HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
		this.mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	/** After the first call, a new surface size scales the view when resizing is on, keeping its centre. */
	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
		if (this.mSurfaceWidth > 0 && this.mResizeOnSurfaceSizeChanged) {
			float centerX = this.getCenterX(), centerY = this.getCenterY();
			this.mWidth *= (float) pSurfaceWidth / this.mSurfaceWidth;
			this.mHeight *= (float) pSurfaceHeight / this.mSurfaceHeight;
			this.moveCenter(centerX, centerY);
		}
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/** Moves the centre toward the target at no more than the maximum velocities, then updates the HUD. */
	public void onUpdate(float pSecondsElapsed) {
		float dX = this.mTargetCenterX - this.getCenterX();
		float dY = this.mTargetCenterY - this.getCenterY();
		float stepX = this.mMaxVelocityX * pSecondsElapsed;
		float stepY = this.mMaxVelocityY * pSecondsElapsed;
		this.moveCenter(this.getCenterX() + Math.max(-stepX, Math.min(stepX, dX)), this.getCenterY() + Math.max(-stepY, Math.min(stepY, dY)));
		if (this.mHUD != null)
			this.mHUD.onUpdate(pSecondsElapsed);
	}
}
