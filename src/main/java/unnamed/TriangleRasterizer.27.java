package unnamed;

/**
 * Fills depth-tested, single-colour triangles into an int pixel buffer with a float depth buffer.
 * Rows are indexed by x and each span runs along y.
 */
final class TriangleRasterizer {
	boolean additive;
	private Object[] attributes;
	/**
	 * 0 draws opaque, 254 shifts visible pixels one place left, and other values blend with alpha
	 * as the existing pixel's weight out of 256.
	 */
	int alpha;
	/**
	 * This is the row limit; rows at or beyond it are not drawn.
	 */
	int clipMax;
	/**
	 * This is the start index in pixels of each row, indexed by the rounded x coordinate.
	 */
	int[] rowOffsets;
	private float[] depthBuffer;
	private int[] pixels;
	private int rowStride;
	private boolean wireframe;

	private int cursor = 0;

	boolean clipEnabled;
	float brightness;
	private int alphaMode;
	private Object[] stages;
	private float depthScale2;
	/**
	 * This is the span limit, used when clipEnabled is set and always by the 254 mode.
	 */
	int clipRight;

	// Rasterizes a depth-tested flat triangle; the vertex with the smallest x selects the scan order.
	final void drawTriangle2(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
		// Wireframe draws the three edges through stages[7] and fills nothing.
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 80, (int) y0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 88, (int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 114, (int) y2);
			return;
		}
		float dy1 = y1 - y0;
		float dx1 = x1 - x0;
		float dy2 = y2 - y0;
		float dx2 = x2 - x0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;
		float slope01 = 0.0F;
		// Slopes are the span-coordinate change per row. An edge lying within one row keeps slope
		// 0 instead of dividing by zero.
		if (x1 != x0) {
			slope01 = (y1 - y0) / (x1 - x0);
		}
		float slope12 = 0.0F;
		if (x2 != x1) {
			slope12 = (y2 - y1) / (x2 - x1);
		}
		float slope20 = 0.0F;
		if (x2 != x0) {
			slope20 = (y0 - y2) / (x0 - x2);
		}
		// A zero determinant means the three points are collinear. Returning here also avoids
		// dividing by zero in the gradients.
		float det = dy1 * dx2 - dy2 * dx1;
		if (det == 0.0F) {
			return;
		}
		// Solving z = a*y + b*x over two edges gives dzdx, the z step per span pixel (along y),
		// and dzdy, the step per row (along x). dzdx becomes drawSpan2's zStep.
		float dzdx = (dz1 * dx2 - dz2 * dx1) / det;
		float dzdy = (dz2 * dy1 - dz1 * dy2) / det;
		// x selects the row, so the vertex with the smallest x is the top row. Each branch takes
		// one vertex as the top and splits the fill at the middle vertex's row.
		if (x0 <= x1 && x0 <= x2) {
			// A top row at or past clipMax leaves nothing visible. Lower vertices are clamped to
			// clipMax, which only shortens the row counts.
			if (x0 >= clipMax) {
				return;
			}
			if (x1 > clipMax) {
				x1 = clipMax;
			}
			if (x2 > clipMax) {
				x2 = clipMax;
			}
			// This is z at span coordinate 0 on the top row, plus one span step. With z0 10, y0 4
			// and dzdx 0.5 it is 10 - 2 + 0.5 = 8.5.
			float zOrigin = z0 - dzdx * y0 + dzdx;
			// Vertex 1 is the middle row here. The upper part runs edges 0-2 and 0-1, and the
			// lower part runs 0-2 and 1-2.
			if (x1 < x2) {
				float edgeStart = y0;
				// A top above row 0 advances both edges and the depth origin by -x0 rows, so
				// scanning starts at row 0 with that row's values.
				if (x0 < 0.0F) {
					edgeStart -= slope20 * x0;
					y0 -= slope01 * x0;
					zOrigin -= dzdy * x0;
					x0 = 0.0F;
				}
				if (x1 < 0.0F) {
					y1 -= slope12 * x1;
					x1 = 0.0F;
				}
				// This picks which edge gives the smaller end of the span. For a flat top (x0 ==
				// x1) the two lower edges' slopes decide instead.
				if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
					// Rows round to nearest: x0 2.3, x1 5.6 and x2 9.5 give rows 2, 6 and 10, so 4
					// upper and 4 lower rows.
					float row0 = (int) (x0 + 0.5F);
					float rowMid = (int) (x1 + 0.5F);
					float countLower = (int) (x2 + 0.5F) - rowMid;
					float countUpper = rowMid - row0;
					float offset = rowOffsets[(int) row0];
					while ((countUpper -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
						edgeStart += slope20;
						y0 += slope01;
						zOrigin += dzdy;
						// offset is a float, so it stays exact only below 2^24.
						offset += (float) rowStride;
					}
					while ((countLower -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
						edgeStart += slope20;
						y1 += slope12;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					return;
				}
				float row0 = (int) (x0 + 0.5F);
				float rowMid = (int) (x1 + 0.5F);
				float countLower = (int) (x2 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope20;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope20;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			// Vertex 2 is the middle row here, so edge 0-1 spans both parts and the lower part
			// swaps edge 0-2 for edge 2-1.
			float edgeStart = y0;
			if (x0 < 0.0F) {
				edgeStart -= slope20 * x0;
				y0 -= slope01 * x0;
				zOrigin -= dzdy * x0;
				x0 = 0.0F;
			}
			if (x2 < 0.0F) {
				y2 -= slope12 * x2;
				x2 = 0.0F;
			}
			if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
				float row0 = (int) (x0 + 0.5F);
				float rowMid = (int) (x2 + 0.5F);
				float countLower = (int) (x1 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
					edgeStart += slope20;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) y0, zOrigin, dzdx);
					y2 += slope12;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x0 + 0.5F);
			float rowMid = (int) (x2 + 0.5F);
			float countLower = (int) (x1 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope20;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) y2, zOrigin, dzdx);
				y2 += slope12;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 1 is the top row; this follows the same scheme with the indices rotated.
		if (x1 <= x2) {
			if (x1 >= clipMax) {
				return;
			}
			if (x2 > clipMax) {
				x2 = clipMax;
			}
			if (x0 > clipMax) {
				x0 = clipMax;
			}
			float zOrigin = z1 - dzdx * y1 + dzdx;
			if (x2 < x0) {
				float edgeStart = y1;
				if (x1 < 0.0F) {
					edgeStart -= slope01 * x1;
					y1 -= slope12 * x1;
					zOrigin -= dzdy * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= slope20 * x2;
					x2 = 0.0F;
				}
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
					float row0 = (int) (x1 + 0.5F);
					float rowMid = (int) (x2 + 0.5F);
					float countLower = (int) (x0 + 0.5F) - rowMid;
					float countUpper = rowMid - row0;
					float offset = rowOffsets[(int) row0];
					while ((countUpper -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
						edgeStart += slope01;
						y1 += slope12;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					while ((countLower -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
						edgeStart += slope01;
						y2 += slope20;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					return;
				}
				float row0 = (int) (x1 + 0.5F);
				float rowMid = (int) (x2 + 0.5F);
				float countLower = (int) (x0 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope01;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope01;
					y2 += slope20;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float edgeStart = y1;
			if (x1 < 0.0F) {
				edgeStart -= slope01 * x1;
				y1 -= slope12 * x1;
				zOrigin -= dzdy * x1;
				x1 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope20 * x0;
				x0 = 0.0F;
			}
			if (slope01 < slope12) {
				float row0 = (int) (x1 + 0.5F);
				float rowMid = (int) (x0 + 0.5F);
				float countLower = (int) (x2 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
					edgeStart += slope01;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) y1, zOrigin, dzdx);
					y0 += slope20;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x1 + 0.5F);
			float rowMid = (int) (x0 + 0.5F);
			float countLower = (int) (x2 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope01;
				y1 += slope12;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) y0, zOrigin, dzdx);
				y0 += slope20;
				y1 += slope12;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 2 is the top row.
		if (x2 >= clipMax) {
			return;
		}
		if (x0 > clipMax) {
			x0 = clipMax;
		}
		if (x1 > clipMax) {
			x1 = clipMax;
		}
		float zOrigin = z2 - dzdx * y2 + dzdx;
		if (x0 < x1) {
			float edgeStart = y2;
			if (x2 < 0.0F) {
				edgeStart -= slope12 * x2;
				y2 -= slope20 * x2;
				zOrigin -= dzdy * x2;
				x2 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope01 * x0;
				x0 = 0.0F;
			}
			if (slope12 < slope20) {
				float row0 = (int) (x2 + 0.5F);
				float rowMid = (int) (x0 + 0.5F);
				float countLower = (int) (x1 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
					edgeStart += slope12;
					y2 += slope20;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
					edgeStart += slope12;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x2 + 0.5F);
			float rowMid = (int) (x0 + 0.5F);
			float countLower = (int) (x1 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope12;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope12;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		float edgeStart = y2;
		if (x2 < 0.0F) {
			edgeStart -= slope12 * x2;
			y2 -= slope20 * x2;
			zOrigin -= dzdy * x2;
			x2 = 0.0F;
		}
		if (x1 < 0.0F) {
			y1 -= slope01 * x1;
			x1 = 0.0F;
		}
		if (slope12 < slope20) {
			float row0 = (int) (x2 + 0.5F);
			float rowMid = (int) (x1 + 0.5F);
			float countLower = (int) (x0 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
				edgeStart += slope12;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) y2, zOrigin, dzdx);
				y1 += slope01;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		float row0 = (int) (x2 + 0.5F);
		float rowMid = (int) (x1 + 0.5F);
		float countLower = (int) (x0 + 0.5F) - rowMid;
		float countUpper = rowMid - row0;
		float offset = rowOffsets[(int) row0];
		while ((countUpper -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
			edgeStart += slope12;
			y2 += slope20;
			zOrigin += dzdy;
			offset += (float) rowStride;
		}
		while ((countLower -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) y1, zOrigin, dzdx);
			y1 += slope01;
			y2 += slope20;
			zOrigin += dzdy;
			offset += (float) rowStride;
		}
	}


	/**
	 * The last three parameters are ignored.
	 */
	final void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, float unused9, float unused10, float unused11) {
		renderFlatTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	/**
	 * Only the nine coordinates are passed on; the remaining parameters are ignored.
	 */
	final void drawPolygon(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, float unused9, float unused10, float unused11, float unused12, float unused13, float unused14, float unused15, float unused16, float unused17, int unused1, int unused2, int unused3, int unused4, float unused5, float unused6, float unused7, int unused8) {
		renderPolygon(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	/**
	 * The three int parameters are ignored.
	 */
	final void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int unused1, int unused2, int unused3) {
		renderShadedTriangle(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	// Fills one depth-tested span; the main loops are unrolled by four pixels.
	private final void drawSpan2(int[] pixels, int rowBase, int color, int unused, int startX, int endX, float z0, float zStep) {
		// Without clipEnabled the span is written as given, so callers must keep startX and endX
		// inside the row.
		if (clipEnabled) {
			if (endX > clipRight)
				endX = clipRight;
			if (startX < 0)
				startX = 0;
		}
		// This also rejects reversed spans. Their negative length would skip the quad loop, but "&
		// 3" could still give a nonzero remainder and draw pixels.
		if (startX >= endX)
			return;
		// The index starts one before the first pixel because every write pre-increments it, so
		// the first pixel written is rowBase + startX.
		int pixelIndex = rowBase + (startX - 1);
		// Pixels go four per pass and the rest one at a time, so a 10-pixel span is 2 passes of
		// four plus 2 single pixels.
		int quadCount = endX - startX >> 2;
		// This is computed after the clamp so the first pixel of a clipped span still gets its own
		// depth.
		float depth = z0 + zStep * startX;
		// When set, visible pixels also update the depth buffer.
		if (((boolean[]) (boolean[]) attributes[26])[0]) {
			if (alpha == 0) {
				while (--quadCount >= 0) {
					pixelIndex++;
					// The test is strict less-than, so a pixel at equal depth keeps what was drawn
					// first.
					if (depth < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depth;
					}
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthB;
					}
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthC;
					}
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthD;
					}
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depth;
					}
					depth += zStep;
				}
			} else if (alpha == 254) {
				// Copies each visible pixel one position to the left.
				if (startX == 0 || endX > clipRight - 1)
					return;
				// This mode never writes depthBuffer, even when the depth-write flag is set.
				while (--quadCount >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					depth += zStep;
				}
			} else {
				int alpha = this.alpha;
				// In this mode alpha weights the existing pixel and 256 - alpha weights color, so
				// alpha 0 would leave color unchanged; that value takes its own branch first.
				int complement = 256 - this.alpha;
				// Red and blue are scaled in one multiply. Red times the weight can reach bit 31,
				// and the arithmetic shift then sign-extends, but the 0xff00ff mask drops those
				// bits.
				int blendBase = ((color & 0xff00ff) * complement >> 8 & 0xff00ff) + ((color & 0xff00) * complement >> 8 & 0xff00);
				while (--quadCount >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						// The top byte becomes the low byte of complement ORed with the old top
						// byte, so alpha 64 (complement 192, 0xC0) over an old top byte of 0x00
						// gives 0xC0. Each channel is color*complement/256 plus pixel*alpha/256,
						// both rounded down, so the sum stays at or below 255 and never carries
						// into the next channel: 200 in color and 100 in the pixel give 150 + 25 =
						// 175.
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depth;
					}
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthB;
					}
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthC;
					}
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthD;
					}
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depth;
					}
					depth += zStep;
				}
			}
		} else if (alpha == 0) {
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				depth += zStep;
			}
		} else if (alpha == 254) {
			// Each copy writes pixelIndex - 1, so a span starting at 0 would write before the row
			// start. Spans reaching past clipRight - 1 are skipped too.
			if (startX == 0 || endX > clipRight - 1)
				return;
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				depth += zStep;
			}
		} else {
			int alpha = this.alpha;
			int complement = 256 - this.alpha;
			int blendBase = ((color & 0xff00ff) * complement >> 8 & 0xff00ff) + ((color & 0xff00) * complement >> 8 & 0xff00);
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				depth += zStep;
			}
		}
	}

}
