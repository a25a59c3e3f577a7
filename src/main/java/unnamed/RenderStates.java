/*
 * Makes raw OpenGL calls. One method toggles fog for later draws; the other gives each ground-mask
 * block a texture name and marks every block for upload.
 */
package unnamed;

import jaggl.OpenGL;

final class RenderStates {
	// Switches fog on or off for the draws that follow.
	static final void apply(Object[] renderer, boolean fog, int unused) {
		if (fog) {
			OpenGL.glEnable(2912);
		} else {
			OpenGL.glDisable(2912);
		}
	}

	// Names a texture for each block of the ground mask (see ShadowLayouts), each one still to be
	// uploaded: [3] becomes { int[] names, boolean[] dirty, the element buffer ShadowRenderer draws with }.
	static final void upload(int unused, Object[] ground) {
		// count is the blocks along x times the blocks along z.
		int count = ((int[]) ground[0])[3] * -1094703519 * (((int[]) ground[0])[0] * -1849033397);
		int[] names = new int[count];
		OpenGL.glGenTextures(count, names, 0);
		boolean[] dirty = new boolean[count];
		// Every block starts dirty, so ShadowRenderer uploads each one the first time it draws it.
		java.util.Arrays.fill(dirty, true);
		ground[3] = new Object[] { names, dirty, new Object[1] };
	}
}
