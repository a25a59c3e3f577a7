package unnamed;

final class ArrayFactory4 {
	// Hands back the record it is given; the numbers and flag name its kind, which no caller here reads.
	static final Object[] create(Object[] record, int kind, int size, boolean flag) {
		return record;
	}
}
