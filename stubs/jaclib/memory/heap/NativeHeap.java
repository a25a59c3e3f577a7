/*
 * Blocks here are untracked, zero-filled arrays.
 */
package jaclib.memory.heap;

/** Stand-in for the host library's native heap: allocates blocks of the asked size. */
public final class NativeHeap {
	/** A new block of size bytes; the flag is the host's and changes nothing here. */
	public NativeHeapBuffer a(int size, boolean flag) {
		return new NativeHeapBuffer(size);
	}
}
