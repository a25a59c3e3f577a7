/*
 * Chooses the offset from the first byte, which decides the width IntReader.read takes.
 */
package unnamed;

final class ObjectPool {
	// Reads -64 to 63 in one byte, else -16384 to 16383 in two bytes (as IntReader's short-or-long value, less half its range).
	static final int readSigned(Object[] buffer, int unused) {
		// Peeks at the current position, read ×1269642251, without consuming it; for example, a
		// one-byte raw 70 gives 70 - 64 = 6.
		int peek = ((byte[]) buffer[2])[((int[]) buffer[0])[0] * 1269642251] & 255;
		return IntReader.read(buffer, 0) - (peek < 128 ? 64 : 16384);
	}
}
