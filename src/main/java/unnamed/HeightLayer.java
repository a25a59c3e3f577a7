/*
 * Stores one plane's tile heights and returns the height at a given tile.
 */
package unnamed;

// One plane's ground heights by tile; y grows downward, so a smaller height is higher up.
final class HeightLayer {
	final int[][] heights;

	HeightLayer(int[][] heights) {
		this.heights = heights;
	}

	final int heightAt(boolean unused, int z, int x) {
		// The array is indexed by x first, then z.
		return heights[x][z];
	}
}
