package unnamed;

/**
 * Renders horizontal spans into a packed RGB pixel buffer and a parallel float depth buffer. A
 * pixel is drawn only where its depth is smaller than the stored depth, so smaller values are
 * nearer.
 */
final class TriangleRasterizer {
	final int nextSlot() {
		// rowStride must be nonzero, or this throws ArithmeticException. A negative first offset
		// gives a negative result, because Java's % keeps the sign of the dividend.
		return this.rowOffsets[0] % this.rowStride;
	}

	boolean batched;
	private Object[] attributes;
	private int rowStride;
	boolean additive;
	boolean clipEnabled;
	/** The translucency for this batch; 0 = no alpha, 127 = 50 percent alpha, 254 = mostly transparent. */
	int alpha;
	private int cursor = 0;
	private int cursor2 = 0;
	private float depthScale2;
	int[] rowOffsets;
	private float bias;
	private float shade;
	/** The color blended in by the fog. */
	private int fogColor;
	private int activeTexture;
	private int colorStart;
	private int textureMask;
	private int cachedKey = -1;
	private int textureWidth;
	private int[] texture;
	private int[] pixels2;
	private int[] cache;
	private float[] depthBuffer;
	/** The X clip or edge, on the right or maximum side, of the draw list to clip. */
	int clipRight;

	/** Renders a fogged, perspective correct span that blends three textures by weight and tints each channel. */
	private final void shadeSpan(int[] pixelBuffer, int bufferOffset, int xLeft, int xRight, float invZLeft, float invZRight,
			float interpInvWLeft, float interpInvWRight, float interpUOverWLeft, float interpUOverWRight,
			float interpVOverWLeft, float interpVOverWRight, float interpFogLeft, float interpFogRight, float unusedLeft,
			float unusedRight, float redOverWLeft, float redOverWRight, float greenOverWLeft, float greenOverWRight,
			float blueOverWLeft, float blueOverWRight, float texOverlay1Left, float texOverlay1Right,
			float texOverlay2Left, float texOverlay2Right) {
		// The per-pixel steps are taken from the unclipped span width, so clipping below changes
		// where the span starts but not how fast values change.
		float rightMinusLeftInv = 1.0f / (xRight - xLeft);
		float zCurrentDelta = (invZRight - invZLeft) * rightMinusLeftInv;
		float interpWDelta = (interpInvWRight - interpInvWLeft) * rightMinusLeftInv;
		float interpUDelta = (interpUOverWRight - interpUOverWLeft) * rightMinusLeftInv;
		float interpVDelta = (interpVOverWRight - interpVOverWLeft) * rightMinusLeftInv;
		float interpFogDelta = (interpFogRight - interpFogLeft) * rightMinusLeftInv;
		float redDelta = (redOverWRight - redOverWLeft) * rightMinusLeftInv;
		float greenDelta = (greenOverWRight - greenOverWLeft) * rightMinusLeftInv;
		float blueDelta = (blueOverWRight - blueOverWLeft) * rightMinusLeftInv;
		float texOverlay1Delta = (texOverlay1Right - texOverlay1Left) * rightMinusLeftInv;
		float texOverlay2Delta = (texOverlay2Right - texOverlay2Left) * rightMinusLeftInv;
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				// Advances every left-edge value by -xLeft steps so interpolation resumes at
				// column 0. For example, xLeft = -3 adds three deltas to each value.
				invZLeft -= zCurrentDelta * xLeft;
				interpInvWLeft -= interpWDelta * xLeft;
				interpUOverWLeft -= interpUDelta * xLeft;
				interpVOverWLeft -= interpVDelta * xLeft;
				interpFogLeft -= interpFogDelta * xLeft;
				redOverWLeft -= redDelta * xLeft;
				greenOverWLeft -= greenDelta * xLeft;
				blueOverWLeft -= blueDelta * xLeft;
				texOverlay1Left -= texOverlay1Delta * xLeft;
				texOverlay2Left -= texOverlay2Delta * xLeft;
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		int counter = xRight - xLeft;
		int index = bufferOffset + xLeft;
		while (counter-- > 0) {
			// The reciprocal of the interpolated 1/z is the depth tested and stored. The
			// reciprocal of the interpolated 1/w gives the perspective-correct texture
			// coordinates.
			float w = 1.0f / invZLeft;
			float currentZ = 1.0f / interpInvWLeft;
			if (w < depthBuffer[index]) {
				float perspectiveCorrectU = interpUOverWLeft * currentZ;
				float perspectiveCorrectV = interpVOverWLeft * currentZ;
				// The mask wraps coordinates so the texture repeats. Because the index is v *
				// textureWidth + u, the mask must stay below textureWidth to remain inside the
				// array.
				int indexU = ((int) (perspectiveCorrectU * textureWidth * bias)) & textureMask;
				int indexV = ((int) (perspectiveCorrectV * textureWidth * bias)) & textureMask;
				int texColor1 = texture[indexV * textureWidth + indexU];
				int indexCS = ((int) (perspectiveCorrectU * colorStart * shade)) & cursor;
				int indexTC = ((int) (perspectiveCorrectV * colorStart * shade)) & cursor;
				int texColor2 = pixels2[indexTC * colorStart + indexCS];
				int indexCS2 = ((int) (perspectiveCorrectU * cursor2 * depthScale2)) & activeTexture;
				int indexTC2 = ((int) (perspectiveCorrectV * cursor2 * depthScale2)) & activeTexture;
				int texColor3 = cache[indexTC2 * cursor2 + indexCS2];
				// The third weight is the remainder, so the three blend weights sum to 1.
				float texOverlay3 = 1.0f - (texOverlay1Left + texOverlay2Left);
				texColor1 = (0xff000000) | ((int) (texOverlay1Left * ((texColor1 >> 16) & 0xff)) << 16) | ((int) (texOverlay1Left * ((texColor1 >> 8) & 0xff)) << 8) | ((int) (texOverlay1Left * (texColor1 & 0xff)));
				texColor2 = (0xff000000) | ((int) (texOverlay2Left * ((texColor2 >> 16) & 0xff)) << 16) | ((int) (texOverlay2Left * ((texColor2 >> 8) & 0xff)) << 8) | ((int) (texOverlay2Left * (texColor2 & 0xff)));
				texColor3 = (0xff000000) | ((int) (texOverlay3 * ((texColor3 >> 16) & 0xff)) << 16) | ((int) (texOverlay3 * ((texColor3 >> 8) & 0xff)) << 8) | ((int) (texOverlay3 * (texColor3 & 0xff)));
				// Each channel was scaled by its weight, so the channel sums stay near 255. The
				// three 0xff alpha bytes overflow, but the masks below discard them.
				int sum = texColor1 + texColor2 + texColor3;
				// Each tint factor works on a scale where 256 leaves a channel unchanged: the
				// product lands 8 bits high and the mask keeps its upper byte. For example, factor
				// 128 on a channel of 200 gives 100.
				int r = (0xff000000) | (((int) (redOverWLeft * ((sum >> 16) & 0xff))) << 8) & 0xff0000;
				int g = (0x00000000) | ((int) (greenOverWLeft * ((sum >> 8) & 0xff))) & 0xff00;
				int b = (0x00000000) | (((int) (blueOverWLeft * (sum & 0xff))) >> 8);
				int result1 = r | g | b;
				if (interpFogLeft != 0.0F) {
					// The scene weight and the fog weight sum to 255 and are divided by 256. Red
					// and blue share one multiply through the 0xff00ff mask, and green is done
					// separately so the channels cannot carry into each other.
					int inFog = (int) (255.0f - interpFogLeft);
					int fog = (int) interpFogLeft;
					r = (((inFog * (result1 & 0xff00ff)) & 0xff00ff00) + ((inFog * (result1 & 0xff00)) & 0xff0000)) >>> 8;
					g = (((fog * (fogColor & 0xff00ff)) & 0xff00ff00) + ((fog * (fogColor & 0xff00)) & 0xff0000)) >>> 8;
					result1 = r + g;
				}
				pixelBuffer[index] = result1;
				// Depth is written only where the pixel itself was written.
				depthBuffer[index] = w;
			}
			index++;
			invZLeft += zCurrentDelta;
			interpInvWLeft += interpWDelta;
			interpUOverWLeft += interpUDelta;
			interpVOverWLeft += interpVDelta;
			interpFogLeft += interpFogDelta;
			redOverWLeft += redDelta;
			greenOverWLeft += greenDelta;
			blueOverWLeft += blueDelta;
			texOverlay1Left += texOverlay1Delta;
			texOverlay2Left += texOverlay2Delta;
		}
	}

	/** Draws a depth-tested span colored from the color table; depth is written only when attribute 26 is set. */
	private final void drawTexturedSpan2(int[] pixelBuffer, int bufferOffset, int yLeft, int yRight, int xLeft, int xRight,
			float currentZ, float zDelta, float interpWLeft, float interpWDelta) {
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		// Starts one slot before xLeft because every pixel step increments index before use.
		int index = bufferOffset + (xLeft - 1);
		// Unlike shadeSpan, the starting values here are the values at column 0, so they are
		// advanced to the clipped xLeft.
		float texOverlay1 = currentZ + zDelta * xLeft;
		float texOverlay2 = interpWLeft + interpWDelta * xLeft;
		// attributes[26] must hold a boolean[]. Its first element chooses whether passing pixels
		// also update the depth buffer.
		if (((boolean[])attributes[26])[0]) {
			if (batched) {
				// The batched path looks up one palette color per group of four pixels. The color
				// index steps by four deltas per group, so the color is constant across each
				// group.
				int _i = (xRight - xLeft) >> 2;
				float _f = zDelta * 4.0f;
				if (alpha == 0) {	//A low number means greater opacity, and vice-versa.
					if (_i > 0) {
						do {
						// The 16-bit mask keeps the palette index within 0..65535.
						int _rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
						texOverlay1 += _f;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
					// The remaining 0 to 3 pixels share one palette lookup.
					_i = (xRight - xLeft) & 3;
					if (_i > 0) {
						int _rgb1 = ColorTable.palette[((int)texOverlay1) & 0xffff];
						do {
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								pixelBuffer[index] = _rgb1;
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
				} else {
					//This branch of the conditional is the counterpart that performs alpha blending with the current pixel buffer state.
					int _a = alpha,
					_a2 = 256 - alpha;
					if (_i > 0) {
						do {
							int _rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
							texOverlay1 += _f;
							_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								// The top byte becomes the source weight ORed with the
								// destination's top byte. The color channels are the sum of the
								// scaled source and scaled destination.
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
					_i = (xRight - xLeft) & 3;
					if (_i > 0) {
						int _rgb1 = ColorTable.palette[(0xffff & (int)texOverlay1)];
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						do {
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
				}
			} else {
				// The do-while runs at least once. This holds because the early return above
				// guarantees xLeft < xRight.
				int _i = xRight - xLeft;
				if (alpha == 0) {
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = ColorTable.palette[(0xffff & (int)texOverlay1)];
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						texOverlay1 += zDelta;
					} while (--_i > 0);
				} else {
					int _rgb1;
					int _a = alpha,
					_a2 = 256 - alpha;
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							// The palette lookup and blend happen only for pixels that pass the
							// depth test. The palette index still advances for every pixel.
							_rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
							_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
							depthBuffer[index] = texOverlay2;
						}
						texOverlay1 += zDelta;
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			}
		} else if (batched) {
			int _i = (xRight - xLeft) >> 2;
			float _f = zDelta * 4.0f;
			if (alpha == 0) {	//A low number means greater opacity, and vice-versa.
				if (_i > 0) {
					do {
					int _rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
					texOverlay1 += _f;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
				_i = (xRight - xLeft) & 3;
				if (_i > 0) {
					int _rgb1 = ColorTable.palette[((int)texOverlay1) & 0xffff];
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			} else {
				//This branch of the conditional is the counterpart that performs alpha blending with the current pixel buffer state.
				int _a = alpha,
				_a2 = 256 - alpha;
				if (_i > 0) {
					do {
						int _rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
						texOverlay1 += _f;
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
				_i = (xRight - xLeft) & 3;
				if (_i > 0) {
					int _rgb1 = ColorTable.palette[(0xffff & (int)texOverlay1)];
					_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			}
		} else {
			int _i = xRight - xLeft;
			if (alpha == 0) {
				do {
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = ColorTable.palette[(0xffff & (int)texOverlay1)];
					}
					texOverlay2 += interpWDelta;
					texOverlay1 += zDelta;
				} while (--_i > 0);
			} else {
				int _rgb1;
				int _a = alpha,
				_a2 = 256 - alpha;
				do {
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						_rgb1 = ColorTable.palette[(int)texOverlay1 & 0xffff];
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						int _rgbz = pixelBuffer[index];
						pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
					}
					texOverlay1 += zDelta;
					texOverlay2 += interpWDelta;
				} while (--_i > 0);
			}
		}
	}

	/** Writes a depth-only span into the depth buffer when attribute 26 is set. */
	private final void updateDepth(int[] pixelBuffer, int bufferOffset, int unusedFrom, int unusedTo, int xLeft, int xRight, float zLeft,
			float zDelta) {
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		// Pre-increment stepping, as in drawTexturedSpan2. zLeft is the depth at column 0.
		int index = bufferOffset + (xLeft - 1);
		// The number of whole groups of four. The loops below run zero times when the span is
		// shorter than four pixels.
		int _i = (xRight - xLeft) >> 2;
		float oz = zLeft + (zDelta * xLeft);
		// When the flag is false, nothing is written at all.
		if (((boolean[])attributes[26])[0]) {
			if (alpha == 0) {
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
			} else if (alpha == 254) {
				if (xLeft == 0) {
					return;
				}
				if (xRight > clipRight - 1) {
					return;
				}
				// Walks the span without writing any depth.
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
				}
			} else {
				// Every other nonzero alpha writes depth exactly as alpha 0 does.
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
			}
		}
	}
}
