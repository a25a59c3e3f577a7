/*
 * Two 32-bit reads form the high half and then the low half; masking the low half stops its sign
 * bit spreading over the high bits.
 */
package unnamed;

final class NumberReader {
	// Reads a big-endian 64-bit double from a buffer record.
	static final double readDouble(int unused, Object[] buffer) {
		return Double.longBitsToDouble((long) IntReader.read(false, buffer) << 32 | IntReader.read(false, buffer) & 0xffffffffL);
	}
}
