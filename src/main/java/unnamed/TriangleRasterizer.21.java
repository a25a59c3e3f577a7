package unnamed;

final class TriangleRasterizer
{
	boolean additive;
	boolean batched;
	private Object[] slots;
	int alpha;
	private float[] floatValues;
	private boolean directWrite;
	boolean clipEnabled;
	int clipRight;

	/**
	 * Fills pixels[off + scanlineMinX] up to, but not including, pixels[off + scanlineMaxX]. Each
	 * channel at x is eMin + inc * x. An alpha of 0 copies the colour; otherwise additive chooses
	 * a saturating add over alpha blending. Batched mode samples the colour once per four pixels.
	 * No index is checked, so the caller must keep the span inside the array.
	 */
	private final void drawSpan(int[] pixels, int off, int eMinX, int eMaxX, int scanlineMinX, int scanlineMaxX, float eMinZ, float eMaxZ, float eMinR, float rInc, float eMinG, float gInc, float eMinB, float bInc){
		// Clipping limits the end to clipRight and the start to 0. Without it, the caller must
		// pass a start of at least 0.
		if (clipEnabled){
			if (scanlineMaxX > clipRight)
				scanlineMaxX = clipRight;

			if(scanlineMinX < 0)
				scanlineMinX = 0;
		}

		// Empty or inverted spans stop here. Every loop below is a do-while and would write at
		// least one pixel.
		if(scanlineMinX >= scanlineMaxX)
			return;

		int z;
		if (directWrite){
			int i = off + scanlineMinX;
			// Colours are interpolated from x = 0, so the start value is stepped by scanlineMinX
			// even after clipping has moved it.
			float r = eMinR + rInc * scanlineMinX;
			float g = eMinG + gInc * scanlineMinX;
			float b = eMinB + bInc * scanlineMinX;

			if(batched){
				// four pixels share one interpolated colour
				int k1 = (scanlineMaxX - scanlineMinX) >> 2;
				// One colour step now covers four pixels. Example: an rInc of 0x10000 per pixel
				// becomes 0x40000 per group.
				rInc *= 4F;
				gInc *= 4F;
				bInc *= 4F;
				z = alpha;
				if(z == 0){
					if(k1 > 0){
						do{
							// Each float already holds its channel in packed position: red in bits
							// 16-23, green in 8-15, blue in 0-7. Truncating and masking picks that
							// byte without clamping. The top byte is set to 0xff.
							int rgb = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
							r += rInc;
							g += gInc;
							b += bInc;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
						} while(--k1 > 0);
					}
					// Pixels past the last full group of four take the colour reached after that
					// group. A span of 10 is 2 groups plus 2 pixels. A span under 4 uses the
					// starting colour.
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int rgb = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						do
							pixels[i++] = rgb;
						while(--k1 > 0);
					}
				} else if(!additive){
					z = alpha;
					// alpha weights the destination and 256 - alpha weights the source. So alpha
					// 0, handled above as a plain copy, means a fully opaque source.
					int i5 = 256 - z;
					if(k1 > 0){
						do{
							int j6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
							r += rInc;
							g += gInc;
							b += bInc;
							// Red and blue are scaled in one multiply. With a weight from 0 to
							// 256, blue's product stays below bit 16 and red's stays within bit
							// 31. The 0xff00ff mask cuts the sign bits left by the arithmetic
							// shift. Example: alpha 64 gives weight 192, so blue 0x80 becomes
							// 0x60.
							j6 = ((j6 & 0xff00ff) * i5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * i5 >> 8 & 0xff00);
							int j12 = pixels[i];
							// The top byte becomes the source weight ORed with the destination's
							// top byte. The shift by 24 drops anything above, so a weight of 256
							// adds nothing there.
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
						} while(--k1 > 0);
					}
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int k6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						k6 = ((k6 & 0xff00ff) * i5 >> 8 & 0xff00ff) + ((k6 & 0xff00) * i5 >> 8 & 0xff00);
						do{
							int l12 = pixels[i];
							pixels[i++] = ((i5 | l12 >> 24) << 24) | (k6 + ((l12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l12 & 0xff00) * z >> 8 & 0xff00));
						} while(--k1 > 0);
					}
				} else{
					// saturating per-channel add
					if(k1 > 0){
						do{
							int a1 = ((int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff);
							r += rInc;
							g += gInc;
							b += bInc;
							// The source word has no top byte. The destination's top byte only
							// reaches bits that the final OR overwrites.
							int i2 = a1 + pixels[i];
							int l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							// l2 sums red and blue apart from green, so bit 8 marks a blue
							// overflow and bit 24 a red one. i2 - l2 leaves only green and the top
							// byte, where bit 16 marks a green overflow.
							int j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							// i2 - j7 strips the carry bits, and j7 - (j7 >>> 8) turns each carry
							// into 0xff over its channel, pinning that channel at 255. Example:
							// blue 0xf0 + 0x20 = 0x110, carry 0x100, mask 0x100 - 0x1 = 0xff, so
							// blue ends at 0xff. The top byte is forced to 0xff.
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
						} while(--k1 > 0);
					}
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int b1 = (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						do{
							int k2 = b1 + pixels[i];
							int i3 = (b1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							int k7 = (i3 & 0x1000100) + (k2 - i3 & 0x10000);
							pixels[i++] = -16777216 | k2 - k7 | k7 - (k7 >>> 8);
						} while(--k1 > 0);
					}
				}
			} else{
				// The early return guarantees at least one pixel here, so the do-while count is
				// exact.
				int k = scanlineMaxX - scanlineMinX;
				z = alpha;
				if(z == 0){
					do{
						pixels[i++] = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						r += rInc;
						g += gInc;
						b += bInc;
					} while(--k > 0);
				} else if(!additive){
					z = alpha;
					int j = 256 - z;
					do{
						int l6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						r += rInc;
						g += gInc;
						b += bInc;
						l6 = ((l6 & 0xff00ff) * j >> 8 & 0xff00ff) + ((l6 & 0xff00) * j >> 8 & 0xff00);
						int k12 = pixels[i];
						pixels[i++] = ((j | k12 >> 24) << 24) | (l6 + ((k12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k12 & 0xff00) * z >> 8 & 0xff00));
					} while(--k > 0);
				} else{
					do{
						int c1 = ((int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff);
						r += rInc;
						g += gInc;
						b += bInc;
						int j3 = c1 + pixels[i];
						int i3 = (c1 & 0xff00ff) + (pixels[i] & 0xff00ff);
						int i7 = (i3 & 0x1000100) + (j3 - i3 & 0x10000);
						pixels[i++] = -16777216 | j3 - i7 | i7 - (i7 >>> 8);
					} while(--k > 0);
				}
			}
		} else {
			// index starts one before the span and is pre-incremented
			int j1 = off + (scanlineMinX - 1);
			float f = eMinR + rInc * scanlineMinX;
			float f1 = eMinG + gInc * scanlineMinX;
			float f2 = eMinB + bInc * scanlineMinX;
			// The first element of the boolean array in slots[26] picks between the two write
			// paths below. slots must hold a boolean[] at that index.
			if(((boolean[]) slots[26])[0]) {
				if(batched){
					int k3 = (scanlineMaxX - scanlineMinX) >> 2;
					rInc *= 4F;
					gInc *= 4F;
					bInc *= 4F;
					z = alpha;
					if(z == 0){
						if(k3 > 0){
							do{
								int l1 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i2 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do
								pixels[++j1] = i2;
							while(--k3 > 0);
						}
					} else if(!additive){
						z = alpha;
						int k5 = 256 - z;
						if(k3 > 0){
							do{
								int i6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								i6 = ((i6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((i6 & 0xff00) * k5 >> 8 & 0xff00);
								// The pre-increment moves j1 onto the pixel, and the store below
								// reuses that index.
								int k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int j6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							j6 = ((j6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * k5 >> 8 & 0xff00);
							do{
								int l9 = pixels[++j1];
								pixels[j1] = ((k5 | l9 >> 24) << 24) | (j6 + ((l9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
					} else{
						if(k3 > 0){
							do{
								int l3 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								int k4 = l3 + pixels[++j1];
								int j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i4 = (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do{
								int l4 = i4 + pixels[++j1];
								int k4 = (i4 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int i8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
								pixels[j1] = -16777216 | l4 - i8 | i8 - (i8 >>> 8);
							} while(--k3 > 0);
						}
					}
				} else{
					int l = scanlineMaxX - scanlineMinX;
					z = alpha;
					if(z == 0){
						do{
							pixels[++j1] = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
						} while(--l > 0);
					} else if(!additive){
						z = alpha;
						int k = 256 - z;
						do{
							int k6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							k6 = ((k6 & 0xff00ff) * k >> 8 & 0xff00ff) + ((k6 & 0xff00) * k >> 8 & 0xff00);
							int l10 = pixels[++j1];
							pixels[j1] = ((k | l10 >> 24) << 24) | (k6 + ((l10 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l10 & 0xff00) * z >> 8 & 0xff00));
						} while(--l > 0);
					} else{
						do{
							int d1 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							int l4 = d1 + pixels[++j1];
							int k4 = (d1 & 0xff00ff) + (pixels[j1] & 0xff00ff);
							int j8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
							pixels[j1] = -16777216 | l4 - j8 | j8 - (j8 >>> 8);
						} while(--l > 0);
					}
				}
			} else {
				if(batched){
					int k3 = (scanlineMaxX - scanlineMinX) >> 2;
					rInc *= 4F;
					gInc *= 4F;
					bInc *= 4F;
					z = alpha;
					if(z == 0){
						if(k3 > 0){
							do{
								int l1 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i2 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do
								pixels[++j1] = i2;
							while(--k3 > 0);
						}
					} else if(!additive){
						z = alpha;
						int k5 = 256 - z;
						if(k3 > 0){
							do{
								int i6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								i6 = ((i6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((i6 & 0xff00) * k5 >> 8 & 0xff00);
								int k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int j6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							j6 = ((j6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * k5 >> 8 & 0xff00);
							do{
								int l9 = pixels[++j1];
								pixels[j1] = ((k5 | l9 >> 24) << 24) | (j6 + ((l9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
					} else{
						if(k3 > 0){
							do{
								int l3 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								int k4 = l3 + pixels[++j1];
								int j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i4 = (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do{
								int l4 = i4 + pixels[++j1];
								int k4 = (i4 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int i8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
								pixels[j1] = -16777216 | l4 - i8 | i8 - (i8 >>> 8);
							} while(--k3 > 0);
						}
					}
				} else{
					int l = scanlineMaxX - scanlineMinX;
					z = alpha;
					if(z == 0){
						do{
							pixels[++j1] = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
						} while(--l > 0);
					} else if(!additive){
						z = alpha;
						int k = 256 - z;
						do{
							int k6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							k6 = ((k6 & 0xff00ff) * k >> 8 & 0xff00ff) + ((k6 & 0xff00) * k >> 8 & 0xff00);
							int l10 = pixels[++j1];
							pixels[j1] = ((k | l10 >> 24) << 24) | (k6 + ((l10 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l10 & 0xff00) * z >> 8 & 0xff00));
						} while(--l > 0);
					} else{
						do{
							int d1 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							int l4 = d1 + pixels[++j1];
							int k4 = (d1 & 0xff00ff) + (pixels[j1] & 0xff00ff);
							int j8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
							pixels[j1] = -16777216 | l4 - j8 | j8 - (j8 >>> 8);
						} while(--l > 0);
					}
				}
			}
		}
	}
}
