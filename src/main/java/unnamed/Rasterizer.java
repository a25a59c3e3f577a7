package unnamed;

/**
 * A renderer as the triangle rasterizer sees it: the object at stages[7] of the software
 * renderer's record, which draws the wireframe edges.
 */
abstract class Rasterizer {

	/**
	 * Draws a line in the given colour from column x0, row y0 to column x1, row y1. guard is a
	 * constant of the caller's and draws nothing.
	 */
	abstract void drawLine(int color, int y0, int x1, int y1, int guard, int x0);

	/** Whether this renderer draws the plain variants of effects; the others take their alternatives. */
	boolean isLowDetail() {
		return false;
	}
}
