/*
 * The body is empty, so a call leaves both model and batch unchanged.
 */
package unnamed;

final class ModelUpdate {
	// The first step of SpriteRenderer.cleanup on the batch's [42]; its work is not in this fragment.
	static final void update(int unused, Object[] model, byte guard, Object[] batch) {
	}
}
