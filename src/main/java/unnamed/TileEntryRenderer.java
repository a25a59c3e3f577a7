/*
 * Gathers the indices of an entry's triangles in the given tiles into the renderer's index stream,
 * then draws them in one call with the entry's vertex arrays. The stream's position is reset to 0
 * first, so nothing else may be pending in it. put writes indices in the machine's byte order, and
 * drawIndices uploads the stream's bytes and draws. textureMatrix scales texture coordinates for a
 * textured entry and resets them after the draw.
 */
package unnamed;

import jaggl.OpenGL;

final class TileEntryRenderer {
	// Draws an entry's triangles (see EntryBuffers) in the visible tiles (ids x + z × width) with its
	// texture, scaled to repeat every shade world units, and its own colours.
	static final void draw(int unused, int[] tiles, int count, Object[] entry) {
		Object[] renderer = (Object[]) entry[0];
		TerrainMesh mesh = (TerrainMesh) entry[2];
		int[] counts = (int[]) entry[4];
		int[] triangles = (int[]) entry[8];
		int[] starts = (int[]) entry[9];
		((int[]) ((Object[]) renderer[48])[0])[0] = 0;
		int written = 0;
		for (int i = 0; i < count; i++) {
			int tile = tiles[i];
			// A tile's triangles form a run in triangles, starting at starts[tile] and
			// counts[tile] long. Each triangle number times 3 is its first index in the tile's
			// index list.
			for (int k = starts[tile]; k < starts[tile] + counts[tile]; k++) {
				written += put(renderer, mesh.tileIndices[tile], triangles[k] * 3, 3);
			}
		}
		// When no visible tile has triangles there is no draw and no state change.
		if (written > 0) {
			int id = ((int[]) entry[1])[0] * -645522185;
			ArgAccessor.select(id, renderer, (byte) 0);
			// An id of -1 means no texture, so the matrix is left alone.
			if (id != -1) {
				// Scales world units so the texture repeats every entry[6][0] units; 128 gives a
				// scale of 1/128.
				textureMatrix(1F / ((float[]) entry[6])[0], 0F, 0F);
			}
			VertexArrays.bind((Object[]) entry[3], true, renderer, mesh.texCoordBuffer, mesh.normalBuffer, mesh.positionBuffer);
			drawIndices(renderer, (Object[]) entry[5], written);
			// Puts the scale back to 1 so later draws are not scaled.
			if (id != -1) {
				textureMatrix(1F, 0F, 0F);
			}
		}
	}

	// Writes count of the vertex indices from the given one into the renderer's index stream
	// ([48]) in this machine's byte order ([50][0] is true for low byte first).
	static final int put(Object[] renderer, short[] indices, int from, int count) {
		Object[] stream = (Object[]) renderer[48];
		boolean lowFirst = ((boolean[]) renderer[50])[0];
		for (int i = from; i < from + count; i++) {
			if (lowFirst) {
				// Masking to 0 to 65535 writes indices above 32767, held as negative shorts, as
				// unsigned values.
				LittleEndianIndices.put(indices[i] & 0xffff, stream, (byte) 0);
			} else {
				ShortWriter.writeShort(indices[i] & 0xffff, stream, (byte) 0);
			}
		}
		// Always returns count, so the caller's total counts indices, three per triangle.
		return count;
	}

	// Hands the index stream's count indices to the element buffer and draws their triangles.
	static final void drawIndices(Object[] renderer, Object[] elements, int count) {
		Object[] stream = (Object[]) renderer[48];
		// Uploads the stream's bytes up to its current position, read back with its multiplier.
		IndexBuffers.create((byte[]) stream[2], elements, 5123, true, renderer, ((int[]) stream[0])[0] * 1269642251);
		VertexArrays.drawElements(1, renderer, 4, count, 0, elements);
	}

	// Maps world x, z to texture coordinates x × scale + s, z × scale + t.
	static final void textureMatrix(float scale, float s, float t) {
		OpenGL.glMatrixMode(5890);
		// The matrix is column-major: scale sits on the diagonal for x and y, with s and t in the
		// last column's translation slots.
		OpenGL.glLoadMatrixf(new float[] { scale, 0, 0, 0, 0, scale, 0, 0, 0, 0, 1, 0, s, t, 0, 1 }, 0);
		OpenGL.glMatrixMode(5888);
	}
}
