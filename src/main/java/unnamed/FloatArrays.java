/*
 * Thin wrappers over Arrays.fill and System.arraycopy that zero or copy ranges of arrays.
 */
package unnamed;

final class FloatArrays {
	static final void clear(int[] values, int offset, int count) {
		// Zeroes values from offset up to offset + count - 1; a count of 0 leaves the array as it
		// is.
		java.util.Arrays.fill(values, offset, offset + count, 0);
	}

	// Copies count elements between two arrays of the same kind; the ranges may overlap.
	static final void copy(Object source, int sourceOffset, Object target, int targetOffset, int count) {
		System.arraycopy(source, sourceOffset, target, targetOffset, count);
	}
}
