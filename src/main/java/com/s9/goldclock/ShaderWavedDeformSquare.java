package com.s9.goldclock;

import org.andengine.engine.Engine;
import org.andengine.opengl.shader.ShaderProgram;

/**
 * Draws a texture with a gentle wave running through it. The offset shifts the wave sideways, so
 * it moves with the camera.
 */
public class ShaderWavedDeformSquare extends ShaderProgram {

	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	// The wave is 6 screen pixels high whatever the screen, hence the resolution.
	public static final String FRAGMENTSHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"uniform vec2 u_resolution;\n" +
			"uniform float u_offset;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	vec2 uv = v_textureCoordinates;\n" +
			"	uv.y += 6.0 / u_resolution.y * sin(6.2831853 * (3.0 * uv.x + u_offset));\n" +
			"	gl_FragColor = texture2D(u_texture_0, uv);\n" +
			"}";

	private static ShaderWavedDeformSquare INSTANCE;

	float mOffset;
	int mWidth;
	int mHeight;

	private ShaderWavedDeformSquare() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	public static ShaderWavedDeformSquare getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ShaderWavedDeformSquare();
		return INSTANCE;
	}

	/**
	 * Sizes the wave to the screen.
	 */
	public void setup(Engine engine, int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setOffset(float offset) {
		mOffset = offset;
	}
}
