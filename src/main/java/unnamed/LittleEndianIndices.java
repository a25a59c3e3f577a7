/*
 * Passes value and then value >> 8 to WriteCounters.writeByte, and that order gives little-endian
 * output.
 */
package unnamed;

final class LittleEndianIndices {
	// Writes a 16-bit value low byte first into a buffer record.
	static final void put(int value, Object[] buffer, byte unused) {
		WriteCounters.writeByte(value, (byte) 36, buffer);
		WriteCounters.writeByte(value >> 8, (byte) 36, buffer);
	}
}
