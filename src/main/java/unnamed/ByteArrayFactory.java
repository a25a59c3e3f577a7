package unnamed;

/** Reads field 2 of a light record (ArrayCopier). */
final class ByteArrayFactory {
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[2];
	}
}
