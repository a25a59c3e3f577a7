/*
 * Declares the drawing calls that every renderer's image implements: plain, scaled, tiled, masked
 * and parallelogram draws, along with padding and size queries. In the software sprite the
 * rectangle draws become parallelograms, so most draws there end in drawParallelogram. The calls
 * below the abstract set belong to the native renderer: their defaults throw
 * UnsupportedOperationException, or do nothing in setSampling's case. A caller must therefore know
 * which renderer made an image before using them.
 */
package unnamed;

/**
 * An image that a renderer draws: the software sprite and the native renderer's graphics. Padding
 * is an empty border around the image; the outer size includes it. The mode, colour and sub-mode
 * of a draw pick how its pixels are coloured and laid onto the target.
 */
abstract class Batch {

	/** Draws the image at its own size, its outer top-left corner at x, y. */
	abstract void draw(int x, int y, int mode, int color, int subMode);

	/** Draws the image scaled to fill the outer rectangle. */
	abstract void drawScaled(int x, int y, int width, int height, int mode, int color, int subMode, int flags);

	/** Draws the image at x, y through a mask whose top-left corner is at maskX, maskY. */
	abstract void drawMasked(int x, int y, Renderable mask, int maskX, int maskY);

	/**
	 * The border widths added around the image to make its outer size.
	 */
	abstract void setPadding(int left, int top, int right, int bottom);

	/** Writes the padding into padding[0..3]: left, top, right, bottom. */
	abstract void getPadding(int[] padding);

	/**
	 * The image's own width, without padding.
	 */
	abstract int getWidth();

	abstract int getHeight();

	/**
	 * The width with the left and right padding added.
	 */
	abstract int getOuterWidth();

	abstract int getOuterHeight();

	/** Repeats the image over the area from x, y, cutting the last row and column at its edges. */
	abstract void drawTiled(int x, int y, int width, int height, int mode, int color, int subMode);

	/**
	 * Maps the image onto the parallelogram whose outer top-left, top-right and bottom-left corners
	 * are given.
	 */
	abstract void drawParallelogram(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int color, int subMode,
			int flags);

	/** drawParallelogram through a mask whose top-left corner is at maskX, maskY. */
	abstract void drawParallelogramMasked(float x0, float y0, float x1, float y1, float x2, float y2, int mode, Renderable mask,
			int maskX, int maskY);

	/** Texture wrapping and filtering for images that a renderer samples; the software sprite has none. */
	void setSampling(int wrapU, int wrapV, int minFilter, int magFilter) {
	}

	/**
	 * What only the native renderer's images do (NativeGraphics): the software sprite does none of
	 * these.
	 */
	int getStride() {
		// The default throws, so calling this on an image that does not override it fails at once.
		throw new UnsupportedOperationException();
	}

	int getFormat() {
		throw new UnsupportedOperationException();
	}

	/** This image as a render target's secondary surface (RenderContext.setSecondary), or null. */
	Refreshable getRefreshable() {
		throw new UnsupportedOperationException();
	}

	void drawRect(int x, int y, int width, int height, int color, int mode) {
		throw new UnsupportedOperationException();
	}

	void setLayer(int first, int second, int third) {
		throw new UnsupportedOperationException();
	}
}
