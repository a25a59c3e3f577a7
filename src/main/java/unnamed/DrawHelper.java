/*
 * Builds a new ModelCommand on every call, keeps no reference to it, and draws it at 0, 0 with the
 * identity transform.
 */
package unnamed;

final class DrawHelper {
	// Draws the model of a definition record with the renderer, where it stands (no pose, no offset).
	static final void draw(Rasterizer rasterizer, Object[] record, boolean flag) {
		new ModelCommand(rasterizer, record).draw(0, 0, Transform3.identity, flag, 0);
	}
}
