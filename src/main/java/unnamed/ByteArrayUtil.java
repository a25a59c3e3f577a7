package unnamed;

/** Reads a light record's intensity (ArrayCopier). */
final class ByteArrayUtil {
	static final float getFloat(Object[] light, int guard) {
		return ((float[]) light[2])[0];
	}
}
