/*
 * Holds a jaclib Buffer allocated from the NativeHeap stored at index 35 of a shared context
 * array. upload reallocates only when there is no buffer or buffer.a() is below length, then
 * writes source into it. The second constructor wraps an existing Buffer, and a null source leaves
 * a fresh buffer unfilled.
 */
package unnamed;

import jaclib.memory.Buffer;
import jaclib.memory.heap.NativeHeap;

class NativeBuffer {
	private Object[] context;
	Buffer buffer;

	final void upload(byte[] source, int length) {
		if (this.buffer == null || this.buffer.a() < length) {
			this.buffer = ((NativeHeap) this.context[35]).a(length, false);
		}

		this.buffer.a(source, 0, 0, length);
	}

	NativeBuffer(Object[] context, byte[] source, int length) {
		this.context = context;
		this.buffer = ((NativeHeap) this.context[35]).a(length, false);
		if (source != null) {
			this.buffer.a(source, 0, 0, length);
		}
	}

	NativeBuffer(Object[] context, Buffer buffer) {
		this.context = context;
		this.buffer = buffer;
	}
}
