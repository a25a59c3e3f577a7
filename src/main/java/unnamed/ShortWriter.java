/*
 * Passes value >> 8 and then value to writeByte, high byte first, the order ShortReader reads
 * back.
 */
package unnamed;

final class ShortWriter {
	// Writes a big-endian 16-bit value into a buffer record.
	static final void writeShort(int value, Object[] buffer, byte unused) {
		WriteCounters.writeByte(value >> 8, (byte) 36, buffer);
		WriteCounters.writeByte(value, (byte) 36, buffer);
	}
}
