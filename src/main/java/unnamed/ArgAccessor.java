/*
 * Binds textures for the GL renderer and reads a uniform's type record.
 */
package unnamed;

import jaggl.OpenGL;

final class ArgAccessor {
	// The texture environment colour RenderState.setTexEnvColor hands the driver: red, green, blue, alpha.
	static float[] envColor = new float[4];

	// Binds the texture with the id for the next draws (the GL renderer names its textures by
	// their ids), or draws untextured for -1.
	static final void select(int texture, Object[] renderer, byte unused) {
		// Any negative id, not only -1, disables GL_TEXTURE_2D (3553) instead of binding.
		if (texture < 0) {
			OpenGL.glDisable(3553);
		} else {
			OpenGL.glEnable(3553);
			OpenGL.glBindTexture(3553, texture);
		}
	}

	// A uniform's type record (see ShaderProgram).
	static final Object[] getType(Object[] uniform, int unused) {
		return (Object[]) uniform[3];
	}
}
