/*
 * Clears every slot of a record to null; the mode argument does not change this.
 */
package unnamed;

final class ArrayRecycler {
	// Empties a record's slots so that what it held can be collected and the record used again.
	static final void recycle(int mode, Object[] record) {
		java.util.Arrays.fill(record, null);
	}
}
