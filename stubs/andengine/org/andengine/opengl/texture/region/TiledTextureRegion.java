package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class TiledTextureRegion implements ITextureRegion {
	private final BitmapTextureAtlas mTexture;
	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileColumns;
	private final int mTileRows;

	/** pWidth by pHeight split in pTileColumns by pTileRows tiles; a plain region is one tile. */
	public TiledTextureRegion(BitmapTextureAtlas pTexture, float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		this.mTexture = pTexture;
		this.mTileWidth = pWidth / pTileColumns;
		this.mTileHeight = pHeight / pTileRows;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	@Override
	public BitmapTextureAtlas getTexture() {
		return this.mTexture;
	}

	/** The width of one tile. */
	@Override
	public float getWidth() {
		return this.mTileWidth;
	}

	@Override
	public float getHeight() {
		return this.mTileHeight;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}
}
