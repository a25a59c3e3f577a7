/*
 * Its collect body is empty, so a call has no effect.
 */
package unnamed;

final class SpriteCollector {
	// The last step of SpriteRenderer.cleanup; its work is not in this fragment.
	static final void collect(int unused, Object[] buffers, byte guard, int slot, Object[] batch) {
	}
}
