/*
 * Returns entry 3 of the int array in slot 1 of the record; guard is never read.
 */
package unnamed;

/** Reads field 3 of a light record (LightRecord). */
final class LightField3 {
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[3];
	}
}
