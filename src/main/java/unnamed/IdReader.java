package unnamed;

final class IdReader {
	// Reads an object's id from a buffer record: an unsigned big-endian 16-bit value.
	static final int readId(int unused, Object[] buffer) {
		return HeaderReader.read((byte) 0, buffer);
	}
}
