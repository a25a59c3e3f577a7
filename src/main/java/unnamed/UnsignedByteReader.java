/*
 * Returns the byte at the record's stored position in [2] as a value from 0 to 255 and moves the
 * position in [0][0] on by one.
 */
package unnamed;

final class UnsignedByteReader {
	// Reads an unsigned byte from a buffer record.
	static final int read(boolean unused, Object[] buffer) {
		return ((byte[]) buffer[2])[(((int[]) buffer[0])[0] += -1341343837) * 1269642251 - 1] & 255;
	}
}
