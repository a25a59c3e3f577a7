/*
 * Wraps the depth-mask toggle used around particle draws, and an empty stop step.
 */
package unnamed;

import jaggl.OpenGL;

final class Stopper {
	// Lets the draws that follow write depth, or not (sorted, see-through particles do not).
	static final void setDepthWrite(int unused, boolean write, Object[] renderer) {
		OpenGL.glDepthMask(write);
	}

	// Ends TaskRunner.execute's step; what it stops is not in this fragment.
	static final void stop(byte unused) {
	}
}
