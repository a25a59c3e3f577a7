/*
 * Returns the program at index; an index out of range throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

final class ShaderLookup {
	static final ShaderProgram get(int index, Object[] set, int unused) {
		return ((ShaderProgram[]) set[0])[index];
	}
}
