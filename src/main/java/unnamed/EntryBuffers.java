/*
 * Sizes an entry's per-vertex colour array and its triangle arrays before its tiles are added.
 */
package unnamed;

/**
 * A GL terrain entry: the triangles of one texture, shade and material (TerrainMesh.addTile).
 * [0] the GL renderer's record, [1] int[1] the texture id ×357131463 (-1 untextured), [2] the
 * TerrainMesh, [3] byte[] red, green, blue and alpha for each vertex, an attribute
 * (VertexAttributes) once EntryColours has uploaded them, [4] int[] its triangles in each tile,
 * [5] its element buffer (IndexBuffers), [6] float[1] the shade: how many world units its texture
 * spans, [7] its node (EntryNodes), [8] int[] its triangles (their places in their tiles), [9]
 * int[] where each tile's triangles start in [8], then how many [8] holds, [10] the material.
 */
final class EntryBuffers {
	// Makes room for the colours of up to total vertices and a third as many triangles.
	static final void allocate(Object[] entry, boolean unused, int total) {
		// Four bytes a vertex, for red, green, blue and alpha: 12 vertices take 48 bytes.
		entry[3] = new byte[total * 4];
		// 12 vertices leave room for 4 triangles.
		entry[8] = new int[total / 3];
		// One start per tile, plus a last slot that EntryTriangles keeps as the count of triangles
		// stored so far; entry[4] must already hold the per-tile counts.
		entry[9] = new int[((int[]) entry[4]).length + 1];
	}
}
