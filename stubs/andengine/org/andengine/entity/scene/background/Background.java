package org.andengine.entity.scene.background;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class Background {
	public Background(float pRed, float pGreen, float pBlue) {
	}
}
