/*
 * Replaces an entry's colour bytes with a vertex attribute built over a vertex buffer that holds
 * them.
 */
package unnamed;

final class EntryColours {
	// Hands an entry's colours (see EntryBuffers) for the mesh's vertices to the driver.
	static final void finish(int unused, Object[] entry, int vertices) {
		// vertices × 4 bytes are stored, four to a vertex. From then on entry[3] is no longer a
		// byte[], so EntryVertices can no longer write colours into it.
		entry[3] = VertexAttributes.create(1, 5121, new Object[3], VertexBuffers.store((byte[]) entry[3], vertices * 4, 4, false), 4, 0);
	}
}
