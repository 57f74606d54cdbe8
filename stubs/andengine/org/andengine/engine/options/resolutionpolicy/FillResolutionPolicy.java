package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class FillResolutionPolicy {
}
