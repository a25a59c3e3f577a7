package unnamed;

/**
 * Fills one horizontal span of a packed 0xRRGGBB int buffer with Gouraud-interpolated colour. It
 * can write it opaque, alpha-blended or additively saturated.
 */
final class TriangleRasterizer {
	/**
	 * Weight of the existing destination pixel, out of 256. Zero selects the opaque path. Values
	 * 1..256 keep the packed multiplies below from bleeding between channels.
	 */
	int alpha;
	/**
	 * When set, one colour is sampled per group of four pixels instead of per pixel.
	 */
	boolean batched;
	int clipRight;
	boolean clipEnabled;
	private boolean directWrite;
	private int alphaMode;
	/**
	 * When directWrite is false, attributes[26] must hold a boolean[] of length at least one;
	 * otherwise the cast or the index fails.
	 */
	private Object[] attributes;

	/**
	 * Writes pixels[offset + start] up to pixels[offset + end - 1]. The red, green and blue values
	 * are at span position 0 and already sit in their bit positions (red in bits 16-23, green in
	 * 8-15, blue in 0-7), so the steps must be scaled the same way. If clipping is off, the caller
	 * must keep the range inside the array.
	 */
	private final void drawShadedSpan(int[] pixels, int offset, int unusedInt1, int unusedInt2, int start, int end, float unusedFloat0, float unusedFloat1, float red, float redStep, float green, float greenStep, float blue, float blueStep) {
		if (clipEnabled) {
			if (end > clipRight) {
				end = clipRight;
			}
			if (start < 0) {
				start = 0;
			}
		}
		// An empty or clipped-away span returns here, which guarantees at least one pixel for the
		// do-while loops below.
		if (start >= end) {
			return;
		}
		if (directWrite) {
			int pixIndex = offset + start;
			// Seeding from start keeps the gradient correct after clipping moves start.
			float r = red + redStep * start;
			float g = green + greenStep * start;
			float b = blue + blueStep * start;
			if (batched) {
				// Parsed as (end - start) >> 2. For a span of 10 this gives 2 full groups, and
				// line 48 gives 2 leftover pixels. A span of 3 gives zero groups, hence the count
				// > 0 guard.
				int count = end - start >> 2;
				float redStep4 = redStep * 4.0F;
				float greenStep4 = greenStep * 4.0F;
				float blueStep4 = blueStep * 4.0F;
				if (alpha == 0) {
					if (count > 0) {
						do {
							// Truncating the float and masking keeps only the channel's own byte.
							// For example, r = 0x12ABCD.0 contributes 0x120000.
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
						} while (--count > 0);
					}
					// Parsed as (end - start) & 3. These leftover pixels all reuse one colour
					// taken after the last group.
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						do {
							pixels[pixIndex++] = col;
						} while (--remaining > 0);
					}
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							// Red and blue are multiplied together inside 0xFF00FF. Each product
							// is at most 0xFF * 256 = 0xFF00, so it stays inside its 16-bit lane
							// before the shift. With alpha = 64, source red 0xFF becomes 0xFF *
							// 192 >> 8 = 0xBF. Both masks drop the 0xFF000000 byte, so blended
							// pixels are stored with a zero top byte, unlike the other two paths.
							int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
							int dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						do {
							int dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--remaining > 0);
					}
				} else {
					// additive: per-channel sum clamped to 0xFF
					if (count > 0) {
						do {
							// The top byte is left out so the sum carries only channel bits. Line
							// 101 forces the result opaque.
							int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int dst = pixels[pixIndex];
							int sum = col + dst;
							// Red and blue are added in separate lanes, so an overflow lands in
							// bit 24 or bit 8. Subtracting lowSum from sum leaves the green sum,
							// whose overflow lands in bit 16.
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							// Removing each carry and then ORing in overflow - (overflow >>> 8)
							// fills every overflowed channel with 0xFF. For example, red 0xC0 +
							// 0x80 = 0x140 sets bit 24. That gives 0x1000000 - 0x10000 = 0xFF0000,
							// so red saturates at 0xFF while green and blue keep their plain sums.
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						do {
							int dst = pixels[pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--remaining > 0);
					}
				}
			} else {
				// At least one pixel is guaranteed by line 22, so the do-while runs once even for
				// a span of 1.
				int count = end - start;
				if (alpha == 0) {
					do {
						pixels[pixIndex++] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep;
						g += greenStep;
						b += blueStep;
					} while (--count > 0);
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep;
						g += greenStep;
						b += blueStep;
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						int dst = pixels[pixIndex];
						pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--count > 0);
				} else {
					do {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						int dst = pixels[pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						r += redStep;
						g += greenStep;
						b += blueStep;
					} while (--count > 0);
				}
			}
			return;
		}

		// This path pre-increments, so it starts one before the first pixel. It touches exactly
		// the same indices as the directWrite path.
		int pixIndex = offset + (start - 1);
		float r = red + redStep * start;
		float g = green + greenStep * start;
		float b = blue + blueStep * start;
		// Both branches under this test write the same pixels and colours. Only the array element
		// read differs.
		if (((boolean[]) this.attributes[26])[0]) {
			if (batched) {
				int count = end - start >> 2;
				float redStep4 = redStep * 4.0F;
				float greenStep4 = greenStep * 4.0F;
				float blueStep4 = blueStep * 4.0F;
				if (alpha == 0) {
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							// Each pre-increment writes the next pixel, so the group of four
							// covers start..start+3 on the first pass.
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						do {
							pixels[++pixIndex] = col;
						} while (--remaining > 0);
					}
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
							int dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						do {
							int dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--remaining > 0);
					}
				} else {
					// additive: per-channel sum clamped to 0xFF
					if (count > 0) {
						do {
							int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int dst = pixels[++pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						do {
							int dst = pixels[++pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--remaining > 0);
					}
				}
				return;
			}

			int count = end - start;
			if (alpha == 0) {
				do {
					pixels[++pixIndex] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			} else if (!additive) {
				int dstWeight = alpha;
				int srcWeight = 256 - alpha;
				do {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					// The colour is blended before the steps advance, so the first pixel uses the
					// value at start.
					int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
					int dst = pixels[++pixIndex];
					pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			} else {
				do {
					int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
					int dst = pixels[++pixIndex];
					int sum = col + dst;
					int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
					int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
					pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			}
			return;
		}

		if (batched) {
			int count = end - start >> 2;
			float redStep4 = redStep * 4.0F;
			float greenStep4 = greenStep * 4.0F;
			float blueStep4 = blueStep * 4.0F;
			if (alpha == 0) {
				if (count > 0) {
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					do {
						pixels[++pixIndex] = col;
					} while (--remaining > 0);
				}
			} else if (!additive) {
				int dstWeight = alpha;
				int srcWeight = 256 - alpha;
				if (count > 0) {
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						int dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
					do {
						int dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--remaining > 0);
				}
			} else {
				// additive: per-channel sum clamped to 0xFF
				if (count > 0) {
					do {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						int dst = pixels[++pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
					do {
						int dst = pixels[++pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					} while (--remaining > 0);
				}
			}
			return;
		}

		int count = end - start;
		if (alpha == 0) {
			do {
				pixels[++pixIndex] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		} else if (!additive) {
			int dstWeight = alpha;
			int srcWeight = 256 - alpha;
			do {
				int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
				int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
				int dst = pixels[++pixIndex];
				pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		} else {
			do {
				int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
				int dst = pixels[++pixIndex];
				int sum = col + dst;
				int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
				int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
				pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		}
	}

	/**
	 * Chooses saturating addition over weighted blending whenever alpha is non-zero.
	 */
	boolean additive;

}
