package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class HUD extends Scene {
}
