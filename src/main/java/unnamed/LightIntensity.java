/*
 * Casts slot 2 to a float array and returns its first and only entry; guard is ignored.
 */
package unnamed;

/** Reads a light record's intensity (LightRecord). */
final class LightIntensity {
	static final float getFloat(Object[] light, int guard) {
		return ((float[]) light[2])[0];
	}
}
