// Stand-in for the host library jaclib's memory stream (jaclib.memory.Stream), which writes
// values into a native memory block: here the stand-in's byte array, from its start.
package jaclib.memory;

import java.nio.ByteOrder;

public class Stream {
	/** Whether this machine stores its values low byte first. */
	public static final boolean f = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

	private final Buffer buffer;
	private int position;

	public Stream(Buffer buffer) {
		this.buffer = buffer;
	}

	/** Writes a float low byte first. */
	public void a(float value) {
		int bits = Float.floatToRawIntBits(value);
		c(bits);
		c(bits >> 8);
		c(bits >> 16);
		c(bits >> 24);
	}

	/** Writes a float high byte first. */
	public void b(float value) {
		int bits = Float.floatToRawIntBits(value);
		c(bits >> 24);
		c(bits >> 16);
		c(bits >> 8);
		c(bits);
	}

	/** Writes a byte. */
	public void c(int value) {
		buffer.bytes[position++] = (byte) value;
	}

	/** Ends the writing; the values are in the block already here. */
	public void b() {
	}

	/** The number of bytes written. */
	public int a() {
		return position;
	}
}
