/*
 * Reads field 2 of a light record's int fields, and offers a pass-through factory that returns its
 * record.
 */
package unnamed;

final class ByteArrayFactory {
	// Reads field 2 of a light record (LightRecord).
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[2];
	}

	// Hands back the record it is given; the number names its kind, which no caller here reads.
	static final Object[] create(int kind, byte unused, Object[] record) {
		return record;
	}
}
