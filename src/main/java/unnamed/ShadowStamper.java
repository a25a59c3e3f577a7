/*
 * Adds a shadow shape's mask cells into the ground's byte mask at a tile position, then marks the
 * touched rectangle dirty through ShadowDirtyRegions.
 */
package unnamed;

final class ShadowStamper {
	// Adds a shadow shape (see TileRefImpl) to the ground mask (see ShadowLayouts) with its cell
	// 0, 0 at x + 1, y + 1 past its offset, clipped off the mask's outer rows and columns, as
	// TerrainMesh.ja takes it off again.
	static final void stamp(int y, TileRef shape, int unused, Object[] ground, int x) {
		Object[] state = ((TileRefImpl) shape).state;
		int[] fields = (int[]) state[0];
		int stride = ((int[]) ground[0])[4] * 224149313;
		int columns = fields[2] * 531745375;
		int left = x + fields[0] * 1698944997 + 1;
		int top = y + fields[1] * 964861555 + 1;
		// The clip keeps one cell clear on every side: columns run from 1 up to stride - 1, rows
		// from 1 up to the row count - 1. For example, left = -2 starts the loop at column 1,
		// which reads shape column 3.
		int fromX = Math.max(left, 1);
		int fromY = Math.max(top, 1);
		int toX = Math.min(left + columns, stride - 1);
		int toY = Math.min(top + fields[3] * 1429588177, ((int[]) ground[0])[2] * 1532540321 - 1);
		byte[] mask = (byte[]) ground[2];
		byte[] cells = (byte[]) state[2];
		for (int row = fromY; row < toY; row++) {
			for (int column = fromX; column < toX; column++) {
				// Cells are added, not set, so shapes that overlap sum in the mask.
				mask[row * stride + column] += cells[(row - top) * columns + column - left];
			}
		}
		// Only a rectangle with area left after clipping is marked, so a shape wholly off the mask
		// marks nothing.
		if (fromX < toX && fromY < toY) {
			ShadowDirtyRegions.mark(fromY, true, fromX, toX - fromX, toY - fromY, ground);
		}
	}
}
