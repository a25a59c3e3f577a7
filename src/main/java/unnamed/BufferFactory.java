/*
 * Gives a cache record four zeroed int fields in slot 0 and returns the same record.
 */
package unnamed;

// Builds a small cache record: slot 0 holds its int fields.
final class BufferFactory {
	static final Object[] create(Object[] record, int unusedA, int unusedB, int unusedC) {
		record[0] = new int[4];
		return record;
	}
}
