package unnamed;

/** Reads field 1 of a light record (ArrayCopier). */
final class IntArrayUtil {
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[1];
	}
}
