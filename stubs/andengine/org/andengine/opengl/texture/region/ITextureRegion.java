package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public interface ITextureRegion {
	BitmapTextureAtlas getTexture();

	float getWidth();

	float getHeight();
}
