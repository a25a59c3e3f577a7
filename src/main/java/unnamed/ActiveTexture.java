/*
 * Switches the GL renderer's active texture unit; unit 0 maps to GL_TEXTURE0 (33984), unit 1 to
 * the next.
 */
package unnamed;

import jaggl.OpenGL;

final class ActiveTexture {
	// Makes the texture unit the one the texture calls that follow set.
	static final void select(byte unused, int unit, Object[] renderer) {
		OpenGL.glActiveTexture(33984 + unit);
	}
}
