/*
 * Bounds-checks key before casting the entry, so a negative or too-large key gives null instead of
 * throwing.
 */
package unnamed;

final class StateSeeder {
	// The source's record for key, or null when it holds none.
	static final Object[] seed(Object[] source, byte unused, int key) {
		return key >= 0 && key < source.length ? (Object[]) source[key] : null;
	}
}
