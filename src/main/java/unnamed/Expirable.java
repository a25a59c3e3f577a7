/*
 * Key contract: a 64-bit hash plus an equality test against another key.
 */
package unnamed;

interface Expirable {
	long hash();

	boolean isSameKey(Expirable other);
}
