/*
 * Returns record itself, so the caller shares the same array rather than getting a copy.
 */
package unnamed;

final class ObjectArrays {
	// Hands back the one-slot record it is given; the numbers name its kind, which no caller here reads.
	static final Object[] create(int kind, Object[] record, int unused) {
		return record;
	}
}
