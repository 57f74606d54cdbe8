package org.andengine.opengl.shader;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class ShaderProgram {
	protected final String mVertexShaderSource;
	protected final String mFragmentShaderSource;

	public ShaderProgram(String pVertexShaderSource, String pFragmentShaderSource) {
		this.mVertexShaderSource = pVertexShaderSource;
		this.mFragmentShaderSource = pFragmentShaderSource;
	}
}
