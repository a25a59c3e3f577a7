/*
 * Builds a record whose int fields start at zero and whose kind sits alone in [1].
 */
package unnamed;

final class ArrayAllocator {
	// A new record of a kind: [0] its int fields, [1] its kind.
	static final Object[] allocate(int kind, int unused, int size) {
		return new Object[] { new int[size], new int[] { kind } };
	}
}
