package unnamed;

/** Reads field 4 of a light record (ArrayCopier). */
final class ArrayFactory4 {
	static final int getInt(Object[] light, byte guard) {
		return ((int[]) light[1])[4];
	}
}
