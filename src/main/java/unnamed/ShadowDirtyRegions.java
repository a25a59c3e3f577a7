/*
 * Marks for upload the ground-mask blocks that a rectangle of cells touches, and stops at the
 * block counts.
 */
package unnamed;

final class ShadowDirtyRegions {
	// Marks the blocks of the ground mask (see ShadowLayouts) that hold cells of the rectangle, so
	// that ShadowRenderer uploads them again; before RenderStates.upload there is nothing to mark.
	static final void mark(int top, boolean unused, int left, int columns, int rows, Object[] ground) {
		Object[] textures = (Object[]) ground[3];
		if (textures == null) {
			return;
		}
		int blocksX = ((int[]) ground[0])[3] * -1094703519;
		int blocksZ = ((int[]) ground[0])[0] * -1849033397;
		boolean[] dirty = (boolean[]) textures[1];
		// Cells are 1-based inside the mask, so cell c is in block (c - 1) >> 7. For example, top
		// 129 with 2 rows covers cells 129 and 130, which are both in block 1.
		for (int z = top - 1 >> 7; z <= top + rows - 2 >> 7 && z < blocksZ; z++) {
			for (int x = left - 1 >> 7; x <= left + columns - 2 >> 7 && x < blocksX; x++) {
				dirty[z * blocksX + x] = true;
			}
		}
	}
}
