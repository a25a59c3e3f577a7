/*
 * Writes an int as two shorts, high half first.
 */
package unnamed;

final class IntWriter {
	// Writes a big-endian 32-bit int into a buffer record.
	static final void writeInt(int value, int unused, Object[] buffer) {
		ShortWriter.writeShort(value >> 16, buffer, (byte) 0);
		ShortWriter.writeShort(value, buffer, (byte) 0);
	}
}
