/*
 * Sets up GL alpha blending and the active unit's texture combine functions.
 */
package unnamed;

import jaggl.OpenGL;

final class BlendState {
	// The active unit's combine functions for colour and for alpha (such as GL_REPLACE, GL_MODULATE).
	static final void setCombine(int colour, int unused, Object[] renderer, int alpha) {
		// 34161 is GL_COMBINE_RGB and 34162 is GL_COMBINE_ALPHA; they take effect when the unit's
		// environment mode is GL_COMBINE.
		OpenGL.glTexEnvi(8960, 34161, colour);
		OpenGL.glTexEnvi(8960, 34162, alpha);
	}

	// Blends what is drawn next over what is there by its alpha.
	static final void apply(int unused, Object[] renderer, byte unusedToo) {
		OpenGL.glEnable(3042);
		// GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA: a source alpha of 0.25 keeps three quarters of
		// the old colour.
		OpenGL.glBlendFunc(770, 771);
	}
}
