/*
 * Base for the vertex streams a Rasterizer draws. Subclasses keep the renderer and state record
 * given at construction and implement both draw methods.
 */
package unnamed;

/** Vertex streams that a renderer draws from (Rasterizer.createDrawCall), made over a state record. */
abstract class DrawCall {
	final Rasterizer renderer;
	final Object[] state;

	DrawCall(Rasterizer renderer, Object[] state) {
		this.renderer = renderer;
		this.state = state;
	}

	/** Draws count elements from offset, textured by the given image. */
	abstract void render(char mode, int offset, int count, int param, boolean mipmap, Renderable texture, int primitiveType, int primitiveCount);

	/**
	 * Takes the same first five arguments as render, without a texture or primitive values.
	 */
	abstract void HA(char mode, int offset, int count, int param, boolean mipmap);
}
