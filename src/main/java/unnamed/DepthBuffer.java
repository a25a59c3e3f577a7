/*
 * Bundles a depth array with its row length and clip row; the array is held, not copied, so every
 * holder sees writes made through it.
 */
package unnamed;

// An occlusion depth buffer: stride values a row, rows from clipY down are not traced.
final class DepthBuffer {
	final int[] depth;
	final int stride;
	final int clipY;

	DepthBuffer(int[] depth, int stride, int clipY) {
		this.depth = depth;
		this.stride = stride;
		this.clipY = clipY;
	}
}
