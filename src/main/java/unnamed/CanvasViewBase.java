/*
 * Declares the size, binding and teardown calls that each renderer's canvas view provides.
 */
package unnamed;

/** A renderer's view of a canvas it draws into (Rasterizer.createCanvasView). */
abstract class CanvasViewBase {
	abstract int getWidth();

	abstract int getHeight();

	/** Makes this view the renderer's current one. */
	abstract boolean bind();

	abstract boolean unbind();

	abstract void destroy();
}
