/*
 * Holds one shared static counter, poolIndex, which starts at zero.
 */
package unnamed;

final class PoolCounter {
	static int poolIndex;
}
