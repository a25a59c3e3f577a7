/*
 * Switches off one GL capability; the renderer record is not read.
 */
package unnamed;

import jaggl.OpenGL;

final class TargetState {
	// Draws flat into the target from now on: no depth test.
	static final void reset(Object[] renderer, byte unused) {
		OpenGL.glDisable(2929);
	}
}
