/*
 * Holds a static array of shared records that other classes index directly.
 */
package unnamed;

final class SharedTables {
	// Shared records; ScrambleTable.advanceSlot reads the one at [10]. Their builder is not in this fragment.
	static Object[] entries;
}
