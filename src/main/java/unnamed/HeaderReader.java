package unnamed;

final class HeaderReader {
	// Reads an unsigned big-endian 16-bit value from a buffer record.
	static final int read(byte unused, Object[] buffer) {
		return VarIntReader.read(false, buffer) << 8 | VarIntReader.read(false, buffer);
	}
}
