/*
 * Searches the program array from the front with equals and returns the first match.
 */
package unnamed;

final class ShaderIndexFinder {
	// The program's place in its shader set, or -1.
	static final int find(byte unused, Object[] set, ShaderProgram program) {
		return java.util.Arrays.asList((ShaderProgram[]) set[0]).indexOf(program);
	}
}
