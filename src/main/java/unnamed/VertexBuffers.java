/*
 * Creates GL array buffers from vertex bytes and wraps each buffer's name and stride in a six-slot
 * record for the drawing code.
 */
package unnamed;

import jaclib.memory.heap.NativeHeapBuffer;
import jaggl.OpenGL;

final class VertexBuffers {
	// Copies size bytes of vertices from the native block into a new GL buffer. Once the driver
	// holds them the block may go, which the record's six slots tell the caller.
	static final Object[] upload(int size, int unused, NativeHeapBuffer block, int stride, Object[] renderer, boolean dynamic) {
		byte[] bytes = new byte[size];
		block.b(bytes, 0, 0, size);
		return store(bytes, size, stride, dynamic);
	}

	// A GL buffer of the bytes: the record's [0] int[] holds its name and the vertex stride.
	static final Object[] store(byte[] bytes, int size, int stride, boolean dynamic) {
		int[] name = new int[1];
		OpenGL.glGenBuffersARB(1, name, 0);
		// Binding first makes the data call fill this buffer, and the buffer stays bound
		// afterwards.
		OpenGL.glBindBufferARB(34962, name[0]);
		// The usage hint is 35048 for dynamic data and 35044 otherwise.
		OpenGL.glBufferDataARBub(34962, size, bytes, 0, dynamic ? 35048 : 35044);
		Object[] record = new Object[6];
		record[0] = new int[] { name[0], stride };
		return record;
	}
}
