/*
 * Narrows the byte read to a signed value, so 200 becomes -56.
 */
package unnamed;

final class ByteReader {
	// Reads a signed byte from a buffer record.
	static final byte readByte(byte unused, Object[] buffer) {
		return (byte) UnsignedByteReader.read(false, buffer);
	}
}
