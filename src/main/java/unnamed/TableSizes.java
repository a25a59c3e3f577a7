/*
 * Doubles count less one and keeps its top bit: 5 gives highestOneBit(9) = 8, and 8 stays 8.
 */
package unnamed;

final class TableSizes {
	// The least power of two that holds count (a hash table's bucket count); below 1 for 0.
	static final int forCount(int unused, int count) {
		return Integer.highestOneBit(count + count - 1);
	}
}
