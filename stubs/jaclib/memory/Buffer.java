/*
 * Copies use System.arraycopy, so out-of-range offsets throw IndexOutOfBoundsException.
 */
package jaclib.memory;

/** Stand-in for the host library's native memory block: here a byte array of fixed size. */
public class Buffer {
	final byte[] bytes;

	protected Buffer(int size) {
		bytes = new byte[size];
	}

	/** The size in bytes. */
	public int a() {
		return bytes.length;
	}

	/** Copies length bytes from source[sourceOffset] to this block at offset. */
	public void a(byte[] source, int sourceOffset, int offset, int length) {
		System.arraycopy(source, sourceOffset, bytes, offset, length);
	}

	/** Copies length bytes of this block from offset to target[targetOffset]. */
	public void b(byte[] target, int targetOffset, int offset, int length) {
		System.arraycopy(bytes, offset, target, targetOffset, length);
	}
}
