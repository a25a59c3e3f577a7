/*
 * Returns element 1 of the int array held in slot 1 of a light record.
 */
package unnamed;

/** Reads field 1 of a light record (LightRecord). */
final class LightField1 {
	static final int getInt(int guard, Object[] light) {
		return ((int[]) light[1])[1];
	}
}
