/*
 * Draws ARGB sprites in software by turning every draw into a parallelogram that the base lays
 * out, then walking that area row by row in 12-bit fixed-point texel coordinates. drawArea and
 * blitTexture both end in drawRows, which clips each row to an optional mask run and picks a span
 * by mode and sub-mode. Every span ends in span, which blends into the int buffer at data[11]. The
 * static subMode is shared by every instance: drawArea sets it and the Multiply, Shaded and Alpha
 * spans read it, so a draw on one sprite can change what a later span on another sees.
 */
package unnamed;

/**
 * A software sprite of ARGB pixels, drawn into the pixel buffer of the software renderer's record
 * (data[11]). The mode picks the source colour: 1 the texel, 0 the texel times the colour at the
 * colour's alpha (Multiply), 2 the texel mixed toward the colour by the colour's alpha (Shaded), 3
 * the texel at the colour's alpha (Alpha). The sub-mode picks how it meets the buffer: 0 replaces
 * the pixel, 1 blends by the texel's alpha, 2 adds, scaled by the texel's alpha. The plain texel
 * has a span for each: Opaque, Textured, Additive. Texels of alpha 0 are never drawn.
 */
final class ArgbSprite extends SoftwareSprite {

	/**
	 * Row-major texels, width wide and height tall, read at y * width + x; the top byte is alpha.
	 */
	final int[] pixels;
	/** The sub-mode that the Multiply, Shaded and Alpha spans lay their pixels on with. */
	private static int subMode;

	ArgbSprite(Object[] renderer, int[] pixels, int width, int height) {
		super(renderer, width, height);
		this.pixels = pixels;
	}

	@Override
	void draw(int x, int y, int mode, int color, int subMode) {
		// The outer size includes the padding, so the image fills the rectangle at its own scale,
		// with flags 0.
		drawScaled(x, y, getOuterWidth(), getOuterHeight(), mode, color, subMode, 0);
	}

	@Override
	void drawScaled(int x, int y, int width, int height, int mode, int color, int subMode, int flags) {
		// A rectangle is the parallelogram whose corners are (x, y), (x + width, y) and (x, y +
		// height).
		drawParallelogram(x, y, x + width, y, x, y + height, mode, color, subMode, flags);
	}

	@Override
	void drawMasked(int x, int y, Renderable mask, int maskX, int maskY) {
		drawParallelogramMasked(x, y, x + getOuterWidth(), y, x, y + getOuterHeight(), 0, mask, maskX, maskY);
	}

	@Override
	void drawArea(int mode, int subMode) {
		// This must be set before drawRows runs, since the Multiply, Shaded and Alpha spans read
		// the field rather than a parameter.
		ArgbSprite.subMode = subMode;
		drawRows(mode, null, null, 0, 0);
	}

	/** Draws the texels through the mask's runs; x is the area's left in the mask, y its bottom edge (-edgeDy rows below its top). */
	@Override
	void blitTexture(int[] rowStarts, int[] rowLengths, int x, int y) {
		// Since edgeDy is negative, y + edgeDy is the mask row of the area's top: a bottom of 50
		// with edgeDy -20 starts at mask row 30.
		drawRows(-1, rowStarts, rowLengths, x, y + edgeDy);
	}

	/*
	 * Walks the area the base set up: -edgeDy rows of -edgeDx pixels from rowOffset. u, v (texels,
	 * 12 fractional bits) start at texOffset + grad and step by dudx, dudy along a row and by dvdx,
	 * dvdy down the area.
	 */
	private void drawRows(int mode, int[] rowStarts, int[] rowLengths, int maskX, int maskY) {
		// Destination and texel start; each row then moves dest on by rowStride.
		int dest = rowOffset;
		int u = texOffsetU + gradU;
		int v = texOffsetV + gradV;
		// Moving down a row adds dvdx to u and dvdy to v, while along a row u steps by dudx and v
		// by dudy.
		for (int row = 0; row < -edgeDy; row++, dest += rowStride, u += dvdx, v += dvdy) {
			int first = 0;
			int end = -edgeDx;
			if (rowStarts != null) {
				int maskRow = maskY + row;
				// Rows beyond the mask's table are skipped, yet the loop update still advances
				// dest, u and v.
				if (maskRow < 0 || maskRow >= rowStarts.length)
					continue;
				// Run start 10, length 30 and maskX 15 give first = max(0, -5) = 0 and end =
				// min(-edgeDx, 25).
				first = Math.max(first, rowStarts[maskRow] - maskX);
				end = Math.min(end, rowStarts[maskRow] + rowLengths[maskRow] - maskX);
			}
			int start = dest + first;
			// A run that misses the row leaves count at zero or below, and span's loop then draws
			// nothing.
			int count = end - first;
			// The texel coordinates jump ahead to the first visible column along the row's step.
			int spanU = u + first * dudx;
			int spanV = v + first * dudy;
			// Modes -1, 0, 2 and 3 pick their span directly; any other mode, such as 1, chooses by
			// sub-mode: 0 opaque, 2 additive, anything else textured.
			if (mode == -1)
				drawSpanMasked(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else if (mode == 0)
				drawSpanMultiply(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else if (mode == 2)
				drawSpanShaded(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else if (mode == 3)
				drawSpanAlpha(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else if (subMode == 0)
				drawSpanOpaque(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else if (subMode == 2)
				drawSpanAdditive(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
			else
				drawSpanTextured(start, count, 1F, spanU, spanV, dudx, dudy, color, alphaA, false);
		}
	}

	// The spans: scale and wrap are unused, texels outside the image are left out.

	@Override
	void drawSpanOpaque(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(1, 0, destOffset, count, u, v, uStep, vStep, alpha);
	}

	@Override
	void drawSpanTextured(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(1, 1, destOffset, count, u, v, uStep, vStep, alpha);
	}

	@Override
	void drawSpanAdditive(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(1, 2, destOffset, count, u, v, uStep, vStep, alpha);
	}

	/** The texels through a mask replace the pixels. */
	@Override
	void drawSpanMasked(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		// Mode 1 with sub-mode 0 gives opacity 256, so every texel with nonzero alpha fully
		// replaces its pixel.
		span(1, 0, destOffset, count, u, v, uStep, vStep, alpha);
	}

	@Override
	void drawSpanMultiply(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(0, subMode, destOffset, count, u, v, uStep, vStep, alpha);
	}

	@Override
	void drawSpanShaded(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(2, subMode, destOffset, count, u, v, uStep, vStep, alpha);
	}

	@Override
	void drawSpanAlpha(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, int color, int alpha,
			boolean wrap) {
		span(3, subMode, destOffset, count, u, v, uStep, vStep, alpha);
	}

	// Modes 0 and 2 take the colour's channels and its blend that drawParallelogram worked out.
	private void span(int mode, int subMode, int dest, int count, int u, int v, int uStep, int vStep, int alpha) {
		int[] buffer = (int[]) data[11];
		// Multiply and Alpha fade by the colour's alpha, while Shaded and the plain texel draw at
		// full strength.
		int opacity = mode == 0 || mode == 3 ? alpha : 256;
		for (; count > 0; count--, dest++, u += uStep, v += vStep) {
			// Dropping the 12 fractional bits turns u 0x5800 into column 5.
			int x = u >> 12;
			int y = v >> 12;
			// Nothing wraps: texels off the image are skipped, and the pixel stays as it was.
			if (x < 0 || y < 0 || x >= width || y >= height)
				continue;
			int texel = pixels[y * width + x];
			int texelAlpha = texel >>> 24;
			if (texelAlpha == 0)
				continue;
			if (mode == 0)
				texel = ((texel >> 16 & 0xff) * red / 255) << 16 | ((texel >> 8 & 0xff) * green / 255) << 8 | (texel & 0xff) * blue / 255;
			else if (mode == 2)
				texel = scale(texel, alpha) + blendedColor;
			// Texel alpha is widened to 0..256 (255 becomes 256), then multiplied by opacity /
			// 256: alpha 255 at opacity 128 gives 128.
			int weight = (texelAlpha + (texelAlpha >>> 7)) * opacity >> 8;
			int pixel = buffer[dest];
			if (subMode == 0)
				buffer[dest] = scale(texel, opacity) + scale(pixel, 256 - opacity);
			else if (subMode == 1)
				buffer[dest] = scale(texel, weight) + scale(pixel, 256 - weight);
			else {
				// Channels are added separately and each is capped, so a carry never spills into
				// its neighbour: blue 0xf0 plus 0x20 gives 0xff.
				int added = scale(texel, weight);
				buffer[dest] = Math.min(0xff0000, (pixel & 0xff0000) + (added & 0xff0000))
						| Math.min(0xff00, (pixel & 0xff00) + (added & 0xff00)) | Math.min(0xff, (pixel & 0xff) + (added & 0xff));
			}
		}
	}

	/** The colour's channels times amount / 256 (amount 0 to 256), as the base scales its blend colour. */
	private static int scale(int color, int amount) {
		// Red and blue share one multiply and green gets its own, and the masks drop the bits that
		// fall below each channel. Amount 256 returns the RGB unchanged, 128 turns 255 into 127,
		// and alpha is always dropped.
		return ((color & 0xff00ff) * amount & 0xff00ff00 | (color & 0xff00) * amount & 0xff0000) >>> 8;
	}
}
