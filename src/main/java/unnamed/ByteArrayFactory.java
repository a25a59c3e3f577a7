package unnamed;

final class ByteArrayFactory {
	// Hands back the record it is given; the number names its kind, which no caller here reads.
	static final Object[] create(int kind, byte unused, Object[] record) {
		return record;
	}
}
