package unnamed;

// An occlusion depth buffer: stride values a row, rows from clipY down are not traced.
final class Surface {
	final int[] depth;
	final int stride;
	final int clipY;

	Surface(int[] depth, int stride, int clipY) {
		this.depth = depth;
		this.stride = stride;
		this.clipY = clipY;
	}
}
