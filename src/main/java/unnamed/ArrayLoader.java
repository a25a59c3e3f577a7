/*
 * Returns the record it was given, so a caller can use the call inside an expression.
 */
package unnamed;

final class ArrayLoader {
	// Hands back the record it is given; its names (blank in this fragment's string tables) are not kept.
	static final Object[] load(Object[] record, String name, byte unused, String altName) {
		return record;
	}
}
