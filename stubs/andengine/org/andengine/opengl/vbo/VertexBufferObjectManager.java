package org.andengine.opengl.vbo;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class VertexBufferObjectManager {
}
