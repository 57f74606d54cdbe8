package org.andengine.engine.handler;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
