package unnamed;

final class DrawHelper {
	// Draws a record with a renderer; how is the renderers' and not in this part.
	static final void draw(Rasterizer rasterizer, Object[] record, boolean flag) {
		throw new UnsupportedOperationException("drawing a record comes with the renderer");
	}
}
