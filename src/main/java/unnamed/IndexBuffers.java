/*
 * Creates a GL element buffer name for a record once, then uploads index data to it whenever data
 * is given.
 */
package unnamed;

import jaggl.OpenGL;

final class IndexBuffers {
	// An element buffer record ([0] int[] its GL name and index type), named on first use, which
	// takes size bytes of data when there are any.
	static final Object[] create(byte[] data, Object[] record, int type, boolean dynamic, Object[] renderer, int size) {
		if (record[0] == null) {
			int[] name = new int[1];
			OpenGL.glGenBuffersARB(1, name, 0);
			// The index type is stored beside the name, so a record that already has a name keeps
			// the type it was given first.
			record[0] = new int[] { name[0], type };
		}
		if (data != null) {
			OpenGL.glBindBufferARB(34963, ((int[]) record[0])[0]);
			// The dynamic flag picks between two usage hints; with null data, nothing is bound or
			// uploaded.
			OpenGL.glBufferDataARBub(34963, size, data, 0, dynamic ? 35048 : 35044);
		}
		return record;
	}
}
