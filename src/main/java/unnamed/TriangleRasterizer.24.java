package unnamed;

final class TriangleRasterizer
{
	private int cursor = 0;
	boolean clipEnabled;
	int clipRight;
	int alpha;
	boolean batched;
	private Object[] attributes;
	private float[] depthBuffer;

	/**
	 * Fills pixels from correctedMinX up to but not including correctedMaxX on the row starting at
	 * base. It interpolates a colour-table index (a) and a depth (b) across the span and draws
	 * only where b is nearer than the stored depth.
	 */
	private final void drawSpan2(
			int pixels[],
			int base,
			int oneMinusTextureAlpha,
			int opaqueTextureColor,
			int correctedMinX,
			int correctedMaxX,
			final float u,
			final float m0,
			final float z,
			final float dx
	) {
		// Clamps only when clipEnabled is set. Otherwise the caller must keep the span inside
		// pixels and depthBuffer.
		if (clipEnabled) {
			if (correctedMaxX > clipRight) {
				correctedMaxX = clipRight;
			}

			if (correctedMinX < 0) {
				correctedMinX = 0;
			}
		}

		// The do-while loops below always run at least once, so an empty or inverted span must
		// leave here or it would still write one pixel.
		if (correctedMinX >= correctedMaxX)
			return;
		// Starts one before the first pixel because every write pre-increments base.
		base += correctedMinX - 1;

		// Both values are evaluated at the clamped start, so clipping the left edge does not shift
		// the gradient.
		float a = u + m0 * correctedMinX;
		float b = z + dx * correctedMinX;

		// The flag in attribute slot 26 selects whether passing pixels also update the depth buffer
		if (((boolean[]) (boolean[]) attributes[26])[0]) {
			// Batched mode shares one colour lookup across each group of four pixels. Depth is
			// still tested and stepped per pixel.
			if (batched) {
				int quotient = (correctedMaxX - correctedMinX) >> 2;
				float duDx4 = m0 * 4.0F;
				if (alpha == 0) {
					if (quotient > 0) {
						do {
							// The mask wraps the index into 0..65535, so ColorTable.colors must
							// hold at least 65536 entries.
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							a += duDx4;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}

					// Handles the 0 to 3 leftover pixels with a single lookup at the index reached
					// after the last group. For example, a 10-pixel span is two groups plus 2
					// leftovers.
					quotient = (correctedMaxX - correctedMinX) & 3;
					if (quotient > 0) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						do {
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}
				} else {
					int textureAlpha = alpha;
					// alpha weights the existing pixel and 256 - alpha weights the texture. With
					// alpha 64, the texture contributes 192/256 and the background 64/256.
					oneMinusTextureAlpha = 256 - alpha;
					if (quotient > 0) {
						do {
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							a += duDx4;
							// Red and blue are scaled together under 0xFF00FF and green alone
							// under 0xFF00. The masks after the shift drop bits that spilled
							// between channels.
							opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
									+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}

					quotient = (correctedMaxX - correctedMinX) & 3;
					if (quotient > 0) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						do {
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}
				}
			} else {
				int k = correctedMaxX - correctedMinX;
				if (alpha == 0) {
					do {
						base++;
						if (b < depthBuffer[base]) {
							pixels[base] = ColorTable.colors[(int) a & 0xFFFF];
							depthBuffer[base] = b;
						}
						b += dx;
						a += m0;
					} while (--k > 0);
				} else {
					int textureAlpha = alpha;
					oneMinusTextureAlpha = 256 - alpha;
					do {
						base++;
						// The lookup happens only for visible pixels, but a still advances every
						// step to stay aligned with x.
						if (b < depthBuffer[base]) {
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
									+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
							depthBuffer[base] = b;
						}
						a += m0;
						b += dx;
					} while (--k > 0);
				}
			}
		} else if (batched) {
			// With the attribute flag off, pixels are depth-tested against the buffer but the
			// buffer is never updated.
			int k = (correctedMaxX - correctedMinX) >> 2;
			float stepU4 = m0 * 4.0F;
			if (alpha == 0) {
				if (k > 0) {
					do {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						a += stepU4;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
					} while (--k > 0);
				}
				k = (correctedMaxX - correctedMinX) & 3;
				if (k > 0) {
					int texColor = ColorTable.colors[(int) a & 0xFFFF];
					do {
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
					} while (--k > 0);
				}
			} else {
				int textureAlpha = alpha;
				oneMinusTextureAlpha = 256 - alpha;
				if (k > 0) {
					do {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						a += stepU4;
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
					} while (--k > 0);
				}
				k = (correctedMaxX - correctedMinX) & 3;
				if (k > 0) {
					int texColor = ColorTable.colors[(int) a & 0xFFFF];
					opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
							+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
					do {
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
					} while (--k > 0);
				}
			}
		} else {
			int k = correctedMaxX - correctedMinX;
			if (alpha == 0) {
				do {
					base++;
					if (b < depthBuffer[base])
						pixels[base] = ColorTable.colors[(int) a & 0xFFFF];
					b += dx;
					a += m0;
				} while (--k > 0);
			} else {
				int textureAlpha = alpha;
				oneMinusTextureAlpha = 256 - alpha;
				do {
					base++;
					if (b < depthBuffer[base]) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						int backgroundColor = pixels[base];
						pixels[base] = opaqueTextureColor
								+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
								+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
					}
					a += m0;
					b += dx;
				} while (--k > 0);
			}
		}
	}
}
