package unnamed;

/** Reads field 3 of a light record (ArrayCopier). */
final class SizeUtil {
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[3];
	}
}
