/*
 * A layout step applied to a batch; its body does nothing.
 */
package unnamed;

final class Layout {
	// The second step of SpriteRenderer.cleanup on the batch's [49]; its work is not in this fragment.
	static final void apply(Object[] layout, Object[] batch, int unused) {
	}
}
