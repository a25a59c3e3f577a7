/*
 * Fills and returns the record the caller passes in, in the order VertexArrays.point reads it:
 * type, count, offset.
 */
package unnamed;

final class VertexAttributes {
	// An attribute of a vertex buffer record (VertexBuffers): [0] the buffer, [1] int[] its GL type,
	// its number of values and its byte offset in each vertex.
	static final Object[] create(int unused, int type, Object[] record, Object[] buffer, int size, int offset) {
		record[0] = buffer;
		record[1] = new int[] { type, size, offset };
		return record;
	}
}
