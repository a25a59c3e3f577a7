/*
 * Wraps a sprite's payload array as a Renderable; the array is held by reference, not copied, so
 * changes to it show through.
 */
package unnamed;

// A sprite the GL renderer draws: payload[0] its texture record ([0] int fields with the width at
// [5] ×119267587 and height at [6] ×137445299, [1] its GL texture name at [0], [6] the texture
// coordinates of its right and bottom edges).
final class RenderNode extends Renderable {
	final Object[] payload;

	RenderNode(Object[] payload) {
		this.payload = payload;
	}
}
