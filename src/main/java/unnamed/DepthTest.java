/*
 * Turns the depth test on or off through the static OpenGL bindings; the renderer record is not
 * used.
 */
package unnamed;

import jaggl.OpenGL;

final class DepthTest {
	// Switches the depth test on or off for the draws that follow.
	static final void apply(Object[] renderer, boolean depthTest) {
		if (depthTest) {
			OpenGL.glEnable(2929);
		} else {
			OpenGL.glDisable(2929);
		}
	}
}
