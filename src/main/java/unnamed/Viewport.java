/*
 * Keeps the last viewport a script set in static fields.
 */
package unnamed;

final class Viewport {
	// The last viewport a script set, for the component id: its place and size.
	static int id;
	static int x;
	static int y;
	static int width;
	static int height;

	/**
	 * y comes last among the arguments, after width and height.
	 */
	static final void set(int unused, int id, int x, int width, int height, int y) {
		Viewport.id = id;
		Viewport.x = x;
		Viewport.y = y;
		Viewport.width = width;
		Viewport.height = height;
	}
}
