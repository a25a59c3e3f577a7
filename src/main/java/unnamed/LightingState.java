/*
 * Toggles a single GL capability by the flag; neither the renderer record nor the byte argument is
 * read.
 */
package unnamed;

import jaggl.OpenGL;

final class LightingState {
	// Switches GL lighting on or off for the draws that follow.
	static final void set(byte unused, Object[] renderer, boolean lighting) {
		if (lighting) {
			OpenGL.glEnable(2896);
		} else {
			OpenGL.glDisable(2896);
		}
	}
}
