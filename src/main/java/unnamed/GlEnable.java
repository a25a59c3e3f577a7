/*
 * Turns on one GL capability; the renderer record is not read.
 */
package unnamed;

import jaggl.OpenGL;

final class GlEnable {
	// Blends what is drawn next with what is there by its alpha.
	static final void enable(int unused, Object[] renderer) {
		OpenGL.glEnable(3042);
	}
}
