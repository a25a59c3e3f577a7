/*
 * Turns the GL alpha test on or off for the draws that follow.
 */
package unnamed;

import jaggl.OpenGL;

final class AlphaTestState {
	// Draws only what has alpha above reference (0 to 255); 0 switches the test off.
	static final void set(Object[] renderer, byte unused, int reference) {
		if (reference == 0) {
			OpenGL.glDisable(3008);
		} else {
			OpenGL.glEnable(3008);
			// 516 is GL_GREATER; dividing by 255 maps reference 128 to about 0.502.
			OpenGL.glAlphaFunc(516, reference / 255F);
		}
	}
}
