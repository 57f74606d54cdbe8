package org.andengine.engine.options;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class RenderOptions {
	private boolean mDithering;

	public void setDithering(boolean pDithering) {
		this.mDithering = pDithering;
	}
}
