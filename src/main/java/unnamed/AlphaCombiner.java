/*
 * Sets one alpha source and its operand on the active texture unit's combine stage, for use when
 * the unit's environment mode is GL_COMBINE.
 */
package unnamed;

import jaggl.OpenGL;

final class AlphaCombiner {
	// The active unit's alpha input at index (0 to 2): where it comes from and which part of it.
	static final void setSource(int source, int operand, Object[] renderer, int index, boolean unused) {
		// 8960 is GL_TEXTURE_ENV and 34184 is GL_SOURCE0_ALPHA, so index 1 names the second
		// source.
		OpenGL.glTexEnvi(8960, 34184 + index, source);
		OpenGL.glTexEnvi(8960, 34200 + index, operand);
	}
}
