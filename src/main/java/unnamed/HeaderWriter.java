package unnamed;

final class HeaderWriter {
	// Writes a big-endian 32-bit int into a buffer record.
	static final void writeInt(int value, int unused, Object[] buffer) {
		ValueWriter.writeShort(value >> 16, buffer, (byte) 0);
		ValueWriter.writeShort(value, buffer, (byte) 0);
	}
}
