/*
 * Reads one int field of a light record, and offers a pass-through factory that returns its record
 * untouched.
 */
package unnamed;

final class ArrayFactory4 {
	// Reads field 4 of a light record (LightRecord).
	static final int getInt(Object[] light, byte guard) {
		return ((int[]) light[1])[4];
	}

	// Hands back the record it is given; the numbers and flag name its kind, which no caller here reads.
	static final Object[] create(Object[] record, int kind, int size, boolean flag) {
		return record;
	}
}
