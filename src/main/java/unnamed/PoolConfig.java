/*
 * Stored scaled, so a reader must apply the matching multiplier to get 4 back.
 */
package unnamed;

final class PoolConfig {
	// log2 of the number of disposed layers kept for reuse: 4
	static int sizeBits = 4 * 320985879;
}
