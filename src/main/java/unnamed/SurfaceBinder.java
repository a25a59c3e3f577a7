/*
 * Fills a surface record in place with the canvas, the handle boxed in a one-element long array,
 * and the GL slots.
 */
package unnamed;

import java.awt.Canvas;

final class SurfaceBinder {
	// Binds a surface record to the canvas the driver prepared: [0] the canvas, [1] the driver's
	// surface handle, [2] the GL slots it was made with.
	static final void bind(int unused, Object[] glSlots, Canvas canvas, Object[] surface, long handle) {
		surface[0] = canvas;
		surface[1] = new long[] { handle };
		surface[2] = glSlots;
	}
}
