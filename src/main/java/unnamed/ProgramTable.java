/*
 * Gets a shader set's program count from the length of its program array at index 0.
 */
package unnamed;

final class ProgramTable {
	// The number of programs in a shader set: [0] its programs, [1] int fields ([0] the current
	// program ×1179389853, [1] and [2] the counts of its two uniform lists), [2] and [3] the lists.
	static final int count(Object[] set, byte unused) {
		return ((ShaderProgram[]) set[0]).length;
	}
}
