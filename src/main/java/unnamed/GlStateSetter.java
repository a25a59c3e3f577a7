/*
 * Sets where one of the active texture unit's colour inputs comes from, and which part of it is
 * used.
 */
package unnamed;

import jaggl.OpenGL;

final class GlStateSetter {
	// The active unit's colour input at index (0 to 2): where it comes from and which part of it.
	static final void setSource(byte unused, int source, Object[] renderer, int index, int operand) {
		// The source settings for inputs 0 to 2 are consecutive values, and so are the operand
		// settings, so index is added to each base.
		OpenGL.glTexEnvi(8960, 34176 + index, source);
		OpenGL.glTexEnvi(8960, 34192 + index, operand);
	}
}
