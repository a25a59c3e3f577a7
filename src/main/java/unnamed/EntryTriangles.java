/*
 * Appends a tile's triangle to an entry's packed triangle list and keeps each tile's count and
 * start.
 */
package unnamed;

final class EntryTriangles {
	// Adds the tile's triangle to an entry (see EntryBuffers) unless it was the last one added. The
	// mesh's width is read with the given constant; a tile's triangles come one after the other.
	static final void add(int widthKey, int triangle, int x, int z, Object[] entry) {
		// Tiles are numbered row by row, x + z × width.
		int tile = x + z * (((MeshBufferBase) entry[2]).width * widthKey);
		int[] counts = (int[]) entry[4];
		int[] triangles = (int[]) entry[8];
		int[] starts = (int[]) entry[9];
		int length = starts[starts.length - 1];
		// A tile's first triangle starts its run at the current end; its later triangles must
		// follow at once, because a run is never moved.
		if (counts[tile] == 0) {
			starts[tile] = length;
		} else if (triangles[length - 1] == triangle) {
			return;
		}
		triangles[length] = triangle;
		counts[tile]++;
		// With nothing stored yet, tile 2's triangle 7 sets starts[2] to 0, triangles[0] to 7,
		// counts[2] to 1 and the total to 1; adding 7 again then returns early.
		starts[starts.length - 1] = length + 1;
	}
}
