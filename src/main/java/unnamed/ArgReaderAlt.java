/*
 * Works like ArgReader but reads the uniform's pixel register list at [6].
 */
package unnamed;

final class ArgReaderAlt {
	// The uniform's pixel register in its set's current program, or -1.
	static final int getPixelIndex(Object[] uniform, boolean unused) {
		return ((int[]) uniform[6])[((int[]) ((Object[]) uniform[2])[1])[0] * 519696053];
	}
}
