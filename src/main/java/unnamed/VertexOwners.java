/*
 * Sets a vertex's colour in an entry, then its alpha byte, four bytes per vertex, to 255.
 */
package unnamed;

final class VertexOwners {
	// Makes a vertex opaque in an entry (see EntryBuffers), in its colour there: the entry owns it.
	static final void assign(int vertex, Object[] entry, boolean unused) {
		EntryVertices.colour(entry, vertex);
		((byte[]) entry[3])[vertex * 4 + 3] = -1;
	}
}
