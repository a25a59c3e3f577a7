/*
 * Binds or unbinds a texture on the current unit.
 */
package unnamed;

import jaggl.OpenGL;

final class TexEnv {
	// Textures the active unit with the texture record (see RenderNode), or untextures it for null.
	static final void setTexture(Object[] texture, Object[] renderer, byte unused) {
		if (texture == null) {
			// Unbinds before disabling, so no texture stays bound after an untextured call.
			OpenGL.glBindTexture(3553, 0);
			OpenGL.glDisable(3553);
		} else {
			OpenGL.glEnable(3553);
			// Enables first, then binds the GL name held at [1][0].
			OpenGL.glBindTexture(3553, ((int[]) texture[1])[0]);
		}
	}
}
