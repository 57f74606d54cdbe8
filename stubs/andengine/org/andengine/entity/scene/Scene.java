package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class Scene extends Entity {
	private Background mBackground;

	public void setBackground(Background pBackground) {
		this.mBackground = pBackground;
	}
}
