/*
 * Reads integers from a buffer record by combining shorter reads.
 */
package unnamed;

final class IntReader {
	// Reads a big-endian 32-bit int from a buffer record.
	static final int read(boolean unused, Object[] buffer) {
		// Java evaluates the left operand first, so the first short read becomes the high half.
		return ShortReader.read((byte) 0, buffer) << 16 | ShortReader.read((byte) 0, buffer);
	}

	// Reads 0 to 32767 in one byte when below 128, else in two bytes with the top bit set.
	static final int read(Object[] buffer, int unused) {
		// The first byte is only looked at, not consumed, to choose between the one-byte and
		// two-byte forms.
		int peek = ((byte[]) buffer[2])[((int[]) buffer[0])[0] * 1269642251] & 255;
		// The two-byte form subtracts 32768 to clear its set top bit, so a short read of 32773
		// gives 5.
		return peek < 128 ? UnsignedByteReader.read(false, buffer) : ShortReader.read((byte) 0, buffer) - 32768;
	}
}
