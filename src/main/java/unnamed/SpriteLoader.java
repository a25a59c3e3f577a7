/*
 * Copies a map icon's image pixel by pixel into a new array, mirrored and turned as asked, and
 * gives it to the renderer as a batch. It returns null when the icon's image is absent.
 */
package unnamed;

final class SpriteLoader {
	// The sprite of a map icon, made by the renderer: the image in SceneRenderer2.sprites ([0] the images by id, each
	// [0] int[] width and height, [1] its ARGB pixels), mirrored across if asked, then turned by quarter turns clockwise.
	static final Batch load(boolean mirrored, Rasterizer renderer, Object[] iconDef, int quarterTurns, int unused) {
		Object[] image = (Object[]) ((Object[]) SceneRenderer2.sprites[0])[((int[]) iconDef[1])[0]];
		if (image == null) {
			return null;
		}
		int width = ((int[]) image[0])[0];
		int height = ((int[]) image[0])[1];
		int[] source = (int[]) image[1];
		int[] pixels = new int[width * height];
		// A quarter or three-quarter turn swaps width and height.
		int outWidth = (quarterTurns & 1) == 0 ? width : height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Mirroring reads each source row backwards, before any turn.
				int pixel = source[y * width + (mirrored ? width - 1 - x : x)];
				if (quarterTurns == 0) {
					pixels[y * width + x] = pixel;
				} else if (quarterTurns == 1) {
					// A clockwise quarter turn sends source (x, y) to row x, column height - 1 -
					// y; in a 4×2 image, (0, 0) lands at row 0, column 1.
					pixels[x * outWidth + height - 1 - y] = pixel;
				} else if (quarterTurns == 2) {
					pixels[(height - 1 - y) * width + width - 1 - x] = pixel;
				} else {
					// Any count other than 0, 1 or 2 takes the three-quarter branch.
					pixels[(width - 1 - x) * outWidth + y] = pixel;
				}
			}
		}
		// The row count is the pixel count over outWidth, which is the turned height.
		return renderer.createIndexedBatch(pixels, 0, outWidth, outWidth, pixels.length / outWidth, true);
	}
}
