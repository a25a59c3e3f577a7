/*
 * Only code in jaclib.memory.heap can construct it.
 */
package jaclib.memory.heap;

import jaclib.memory.Buffer;

/** Stand-in for a block allocated from the host library's native heap (NativeHeap.a). */
public final class NativeHeapBuffer extends Buffer {
	NativeHeapBuffer(int size) {
		super(size);
	}

	/** Gives the block back to the heap; here the garbage collector takes it once it is unused. */
	public void d() {
	}
}
