/*
 * Draws a map tile as a grid of flat-coloured quads, each picked by a shape mask cell.
 */
package unnamed;

final class TexturedShapeDrawer {
	// Draws a map tile split by a shape: shapes[shape][rotation] is a square mask, row by row from the tile's top, whose
	// cells that are not 0 take the overlay's colour and the others the underlay's. The underlay's cells are left out
	// when its colour is 0 and transparent is not 0. The texture is not drawn on the map.
	static final void draw(Rasterizer canvas, int texture, int height, int unused, int shape, byte[][][] shapes, int width, int underlayColor,
			int y, int overlayColor, int rotation, int transparent, int x) {
		byte[] mask = shapes[shape][rotation];
		// The mask is taken as square, its side the square root of its length; 16 cells give 4.
		int size = (int) Math.sqrt(mask.length);
		for (int row = 0; row < size; row++) {
			// Edges come from integer division of a running product, so the cells tile the box
			// with no gaps. For example, height 10 with size 4 gives rows at 0, 2, 5, 7 and 10.
			int top = y + row * height / size;
			int bottom = y + (row + 1) * height / size;
			for (int column = 0; column < size; column++) {
				int left = x + column * width / size;
				int right = x + (column + 1) * width / size;
				if (mask[row * size + column] != 0) {
					canvas.writeQuad(left, top, right - left, bottom - top, overlayColor, 0);
				} else if (underlayColor != 0 || transparent == 0) {
					canvas.writeQuad(left, top, right - left, bottom - top, underlayColor, 0);
				}
			}
		}
	}
}
