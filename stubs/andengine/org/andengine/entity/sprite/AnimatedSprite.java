/*
 * Each update adds the elapsed milliseconds and moves the tile index on by the whole frames they
 * cover, wrapping over the tile count and keeping the remainder for later.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private long mFrameDurationMs;
	private long mAnimationProgressMs;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	/** Loops through all tiles, each shown for pFrameDurationEach milliseconds. */
	public AnimatedSprite animate(long pFrameDurationEach) {
		this.mFrameDurationMs = pFrameDurationEach;
		this.mAnimationProgressMs = 0;
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (this.mFrameDurationMs > 0) {
			this.mAnimationProgressMs += (long) (pSecondsElapsed * 1000);
			int frames = (int) (this.mAnimationProgressMs / this.mFrameDurationMs);
			this.mAnimationProgressMs -= frames * this.mFrameDurationMs;
			this.mCurrentTileIndex = (this.mCurrentTileIndex + frames) % this.getTextureRegion().getTileCount();
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
