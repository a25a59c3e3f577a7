/*
 * Combines two byte reads, the first shifted high, since Java evaluates the left operand first.
 */
package unnamed;

final class ShortReader {
	// Reads an unsigned big-endian 16-bit value from a buffer record.
	static final int read(byte unused, Object[] buffer) {
		return UnsignedByteReader.read(false, buffer) << 8 | UnsignedByteReader.read(false, buffer);
	}
}
