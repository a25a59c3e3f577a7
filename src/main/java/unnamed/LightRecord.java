/*
 * Returns entry 0 of the int array in slot 1; a record whose slot 1 is not an int array throws
 * ClassCastException.
 */
package unnamed;

/**
 * Reads a light record: [0] its LightNode, [1] int[5] its fields in the order the native
 * renderer takes them (this one, LightField1, ByteArrayFactory, LightField3, ArrayFactory4),
 * [2] float[1] its intensity (LightIntensity).
 */
final class LightRecord {
	static final int getInt(Object[] light, int guard) {
		return ((int[]) light[1])[0];
	}
}
