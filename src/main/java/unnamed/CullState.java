/*
 * Turns face culling on or off through the static OpenGL bindings; the byte and renderer arguments
 * are not used.
 */
package unnamed;

import jaggl.OpenGL;

final class CullState {
	// Switches the culling of back faces on or off.
	static final void set(boolean cull, byte unused, Object[] renderer) {
		if (cull) {
			OpenGL.glEnable(2884);
		} else {
			OpenGL.glDisable(2884);
		}
	}
}
