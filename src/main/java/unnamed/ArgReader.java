/*
 * Finds a uniform's vertex register for the program that its shader set has selected.
 */
package unnamed;

final class ArgReader {
	// The uniform's vertex register in its set's current program (the set's [1][0] ×519696053), or -1.
	static final int getVertexIndex(Object[] uniform, byte unused) {
		return ((int[]) uniform[7])[((int[]) ((Object[]) uniform[2])[1])[0] * 519696053];
	}
}
