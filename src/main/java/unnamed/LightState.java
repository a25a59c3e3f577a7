/*
 * Enables one GL light and hands it a four-float vector built from slot 31, with 0 as the last
 * component; the byte argument is not read.
 */
package unnamed;

import jaggl.OpenGL;

final class LightState {
	// Lights from the renderer's light direction ([31] x, y, z) with light 0.
	static final void apply(Object[] renderer, byte unused) {
		float[] direction = (float[]) renderer[31];
		OpenGL.glEnable(16384);
		OpenGL.glLightfv(16384, 4611, new float[] { direction[0], direction[1], direction[2], 0F }, 0);
	}
}
