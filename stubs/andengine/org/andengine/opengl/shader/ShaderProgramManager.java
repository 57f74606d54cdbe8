package org.andengine.opengl.shader;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class ShaderProgramManager {
	private final List<ShaderProgram> mShaderPrograms = new ArrayList<ShaderProgram>();

	public void loadShaderProgram(ShaderProgram pShaderProgram) {
		if (!this.mShaderPrograms.contains(pShaderProgram))
			this.mShaderPrograms.add(pShaderProgram);
	}
}
