/*
 * Sets the GL fog colour from an RGB int, along with the distances where the fog starts and ends.
 */
package unnamed;

import jaggl.OpenGL;

final class FogState {
	// The fog's colour (0xRRGGBB) and the distances where it starts and where it is whole.
	static final void apply(int colour, Object[] renderer, int start, byte unused, int end) {
		// Each byte is scaled to 0..1 and alpha is fixed at 1, so 0xff8000 gives {1, 0.502, 0, 1}.
		OpenGL.glFogfv(2918, new float[] { (colour >> 16 & 255) / 255F, (colour >> 8 & 255) / 255F, (colour & 255) / 255F, 1F }, 0);
		OpenGL.glFogf(2915, start);
		OpenGL.glFogf(2916, end);
	}
}
