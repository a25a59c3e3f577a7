/*
 * Its flush body is empty, so a call for any id does nothing.
 */
package unnamed;

final class StateFlusher {
	// Flushes the state with the id for SpriteRenderer.processQueue; the states are not in this fragment.
	static final void flush(int unused, int id) {
	}
}
