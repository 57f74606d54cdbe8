package com.s9.goldclock;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Random;

/**
 * One system of fireflies drawn with one texture. They wander over the sky (minX to minX +
 * skyWidth, 0 to height) and glow on and off; a touch scatters them away from the touch point.
 */
public class ParticleFireflies extends Entity {

	private final Random mRandom = new Random();
	private final float mMinX;
	private final float mMaxX;
	private final float mHeight;
	// Cruising speed in pixels a second: a tenth of the screen width.
	private final float mSpeed;

	final Sprite[] mFlies;
	final float[] mVelocityX;
	final float[] mVelocityY;
	private final float[] mPhase;

	public ParticleFireflies(int quantity, float minX, float width, float height, ITextureRegion region,
			VertexBufferObjectManager vbom, HUD hud, Engine engine, float skyWidth) {
		mMinX = minX;
		mMaxX = minX + skyWidth;
		mHeight = height;
		mSpeed = width / 10;
		mFlies = new Sprite[quantity];
		mVelocityX = new float[quantity];
		mVelocityY = new float[quantity];
		mPhase = new float[quantity];
		for (int n = 0; n < quantity; n++) {
			float size = region.getWidth() * (0.2f + 0.4f * mRandom.nextFloat());
			mFlies[n] = new Sprite(mMinX + mRandom.nextFloat() * skyWidth, mRandom.nextFloat() * height,
					size, size * region.getHeight() / region.getWidth(), region, vbom);
			mVelocityX[n] = (mRandom.nextFloat() - 0.5f) * mSpeed;
			mVelocityY[n] = (mRandom.nextFloat() - 0.5f) * mSpeed;
			mPhase[n] = mRandom.nextFloat() * 6.2831853f;
			attachChild(mFlies[n]);
		}
	}

	/**
	 * Sends every firefly away from the touch point at four times cruising speed.
	 */
	public void touch(float x, float y) {
		for (int n = 0; n < mFlies.length; n++) {
			float dx = mFlies[n].getX() - x;
			float dy = mFlies[n].getY() - y;
			float distance = Math.max(1, (float) Math.hypot(dx, dy));
			mVelocityX[n] = dx / distance * mSpeed * 4;
			mVelocityY[n] = dy / distance * mSpeed * 4;
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (int n = 0; n < mFlies.length; n++) {
			// A small random turn each pass; a scatter slows back to cruising speed within a second.
			mVelocityX[n] += (mRandom.nextFloat() - 0.5f) * mSpeed * pSecondsElapsed;
			mVelocityY[n] += (mRandom.nextFloat() - 0.5f) * mSpeed * pSecondsElapsed;
			float speed = (float) Math.hypot(mVelocityX[n], mVelocityY[n]);
			if (speed > mSpeed) {
				float slow = Math.max(mSpeed / speed, 1 - pSecondsElapsed);
				mVelocityX[n] *= slow;
				mVelocityY[n] *= slow;
			}
			mFlies[n].setPosition(wrap(mFlies[n].getX() + mVelocityX[n] * pSecondsElapsed, mMinX, mMaxX),
					wrap(mFlies[n].getY() + mVelocityY[n] * pSecondsElapsed, 0, mHeight));
			mPhase[n] += pSecondsElapsed * 2;
			mFlies[n].setAlpha(0.6f + 0.4f * (float) Math.sin(mPhase[n]));
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * A firefly that leaves one side comes back on the other.
	 */
	private static float wrap(float value, float min, float max) {
		if (value < min)
			return max;
		if (value > max)
			return min;
		return value;
	}
}
