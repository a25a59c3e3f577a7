package unnamed;

final class TriangleRasterizer {
	private Object[] attributes;
	private Object[] stages;

	private float[] depthBuffer;

	int alpha;

	boolean clipEnabled;

	int clipRight;

	int clipMax;

	int[] rowOffsets;

	private int[] pixels;

	private int rowStride;

	private boolean wireframe;

	// Scanlines run along the x coordinates (rows are looked up in rowOffsets by x),
	// spans run along the y coordinates. The triangle is split at its middle vertex.
	final void fillTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2,
			int color) {
		// Wireframe mode draws the three edges through stages[7] and skips filling and depth
		// entirely.
		if (wireframe) {
			((Canvas2) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 93, (int) y0);
			((Canvas2) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 84, (int) y1);
			((Canvas2) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 90, (int) y2);
			return;
		}
		float dy1 = y1 - y0;
		float dx1 = x1 - x0;
		float dy2 = y2 - y0;
		float dx2 = x2 - x0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;
		// A slope stays 0 for an edge with no row extent, so that edge moves nothing per row.
		float slope01 = 0.0F;
		if (x1 != x0)
			slope01 = (y1 - y0) / (x1 - x0);
		float slope12 = 0.0F;
		if (x2 != x1)
			slope12 = (y2 - y1) / (x2 - x1);
		float slope20 = 0.0F;
		if (x2 != x0)
			slope20 = (y0 - y2) / (x0 - x2);
		// det is the cross product of the two edges in (y, x). It is zero when the vertices are
		// collinear or coincide, and returning here keeps the depth gradients below from dividing
		// by zero.
		float det = dy1 * dx2 - dy2 * dx1;
		if (det == 0.0F)
			return;
		// Solves the depth plane z = z0 + a*(y - y0) + b*(x - x0). spanDepthStep is a, the change
		// per column, and rowDepthStep is b, the change per row. For (x, y, z) = (0,0,0), (0,4,8),
		// (2,0,6): det = 8, a = 16/8 = 2, b = 24/8 = 3.
		float spanDepthStep = (dz1 * dx2 - dz2 * dx1) / det;
		float rowDepthStep = (dz2 * dy1 - dz1 * dy2) / det;
		// Each of the three branches starts from the vertex with the smallest row. Ties go to
		// vertex 0, then to vertex 1.
		if (x0 <= x1 && x0 <= x2) {
			// A top row at or past clipMax leaves nothing visible. The lower vertices are clamped
			// so the row counts stop at clipMax.
			if (x0 >= clipMax)
				return;
			if (x1 > clipMax)
				x1 = clipMax;
			if (x2 > clipMax)
				x2 = clipMax;
			// Depth is carried back from y0 to column 0 and then moved one step on, so it is the
			// plane's depth at y = 1 on the top row. fillSpan3 gets this per-row base, not the
			// depth at startX.
			float depth = z0 - spanDepthStep * y0 + spanDepthStep;
			// Here vertex 1 ends the first half, and edge follows the long edge 0-2 for every row.
			if (x1 < x2) {
				float edge = y0;
				// Rows above 0 are skipped by moving each edge along its slope by -x0 rows. For
				// example, x0 = -3 and slope01 = 2 give y0 += 6. Depth is moved by the same number
				// of rows.
				if (x0 < 0.0F) {
					edge -= slope20 * x0;
					y0 -= slope01 * x0;
					depth -= rowDepthStep * x0;
					x0 = 0.0F;
				}
				// The middle vertex is slid along edge 1-2, so the second half starts at row 0.
				if (x1 < 0.0F) {
					y1 -= slope12 * x1;
					x1 = 0.0F;
				}
				// Chooses which edge supplies the span start. With a flat top (x0 == x1), edge 0-1
				// covers no rows, so edge 1-2 is compared instead.
				if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
					// For non-negative x, adding 0.5 before the cast rounds to the nearest row;
					// for example, 2.6 gives 3.
					float startRow = (int) (x0 + 0.5F);
					float midRow = (int) (x1 + 0.5F);
					float secondRows = (int) (x2 + 0.5F) - midRow;
					float firstRows = midRow - startRow;
					// Only the first row is looked up. The loops then add rowStride per row, so
					// they rely on rows lying rowStride apart.
					float offset = rowOffsets[(int) startRow];
					// Decrementing before the test makes the body run exactly firstRows times, and
					// not at all for zero or negative counts.
					while ((firstRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
						edge += slope20;
						y0 += slope01;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					while ((secondRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
						edge += slope20;
						y1 += slope12;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					return;
				}
				float startRow = (int) (x0 + 0.5F);
				float midRow = (int) (x1 + 0.5F);
				float secondRows = (int) (x2 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
					edge += slope20;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
					edge += slope20;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			// Here vertex 2 ends the first half: edge follows the short edge 0-2 and y0 follows
			// the long edge 0-1.
			float edge = y0;
			if (x0 < 0.0F) {
				edge -= slope20 * x0;
				y0 -= slope01 * x0;
				depth -= rowDepthStep * x0;
				x0 = 0.0F;
			}
			if (x2 < 0.0F) {
				y2 -= slope12 * x2;
				x2 = 0.0F;
			}
			if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
				float startRow = (int) (x0 + 0.5F);
				float midRow = (int) (x2 + 0.5F);
				float secondRows = (int) (x1 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
					edge += slope20;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				// In the second half, edge is no longer used. y2, walked along edge 2-1 from the
				// middle vertex, takes its place.
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) y0, depth, spanDepthStep);
					y2 += slope12;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x0 + 0.5F);
			float midRow = (int) (x2 + 0.5F);
			float secondRows = (int) (x1 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
				edge += slope20;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) y2, depth, spanDepthStep);
				y2 += slope12;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 1 is the top vertex here; the same scheme applies with the vertices renamed.
		if (x1 <= x2) {
			if (x1 >= clipMax)
				return;
			if (x2 > clipMax)
				x2 = clipMax;
			if (x0 > clipMax)
				x0 = clipMax;
			float depth = z1 - spanDepthStep * y1 + spanDepthStep;
			if (x2 < x0) {
				float edge = y1;
				if (x1 < 0.0F) {
					edge -= slope01 * x1;
					y1 -= slope12 * x1;
					depth -= rowDepthStep * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= slope20 * x2;
					x2 = 0.0F;
				}
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
					float startRow = (int) (x1 + 0.5F);
					float midRow = (int) (x2 + 0.5F);
					float secondRows = (int) (x0 + 0.5F) - midRow;
					float firstRows = midRow - startRow;
					float offset = rowOffsets[(int) startRow];
					while ((firstRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
						edge += slope01;
						y1 += slope12;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					while ((secondRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
						edge += slope01;
						y2 += slope20;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					return;
				}
				float startRow = (int) (x1 + 0.5F);
				float midRow = (int) (x2 + 0.5F);
				float secondRows = (int) (x0 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
					edge += slope01;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
					edge += slope01;
					y2 += slope20;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float edge = y1;
			if (x1 < 0.0F) {
				edge -= slope01 * x1;
				y1 -= slope12 * x1;
				depth -= rowDepthStep * x1;
				x1 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope20 * x0;
				x0 = 0.0F;
			}
			if (slope01 < slope12) {
				float startRow = (int) (x1 + 0.5F);
				float midRow = (int) (x0 + 0.5F);
				float secondRows = (int) (x2 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
					edge += slope01;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) y1, depth, spanDepthStep);
					y0 += slope20;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x1 + 0.5F);
			float midRow = (int) (x0 + 0.5F);
			float secondRows = (int) (x2 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
				edge += slope01;
				y1 += slope12;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) y0, depth, spanDepthStep);
				y0 += slope20;
				y1 += slope12;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		// Only vertex 2 can be the top vertex here.
		if (x2 >= clipMax)
			return;
		if (x0 > clipMax)
			x0 = clipMax;
		if (x1 > clipMax)
			x1 = clipMax;
		float depth = z2 - spanDepthStep * y2 + spanDepthStep;
		if (x0 < x1) {
			float edge = y2;
			if (x2 < 0.0F) {
				edge -= slope12 * x2;
				y2 -= slope20 * x2;
				depth -= rowDepthStep * x2;
				x2 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope01 * x0;
				x0 = 0.0F;
			}
			if (slope12 < slope20) {
				float startRow = (int) (x2 + 0.5F);
				float midRow = (int) (x0 + 0.5F);
				float secondRows = (int) (x1 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
					edge += slope12;
					y2 += slope20;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
					edge += slope12;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x2 + 0.5F);
			float midRow = (int) (x0 + 0.5F);
			float secondRows = (int) (x1 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
				edge += slope12;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
				edge += slope12;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		float edge = y2;
		if (x2 < 0.0F) {
			edge -= slope12 * x2;
			y2 -= slope20 * x2;
			depth -= rowDepthStep * x2;
			x2 = 0.0F;
		}
		if (x1 < 0.0F) {
			y1 -= slope01 * x1;
			x1 = 0.0F;
		}
		if (slope12 < slope20) {
			float startRow = (int) (x2 + 0.5F);
			float midRow = (int) (x1 + 0.5F);
			float secondRows = (int) (x0 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
				edge += slope12;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) y2, depth, spanDepthStep);
				y1 += slope01;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		float startRow = (int) (x2 + 0.5F);
		float midRow = (int) (x1 + 0.5F);
		float secondRows = (int) (x0 + 0.5F) - midRow;
		float firstRows = midRow - startRow;
		float offset = rowOffsets[(int) startRow];
		while ((firstRows -= 1.0F) >= 0.0F) {
			fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
			edge += slope12;
			y2 += slope20;
			depth += rowDepthStep;
			offset += (float) rowStride;
		}
		while ((secondRows -= 1.0F) >= 0.0F) {
			fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) y1, depth, spanDepthStep);
			y1 += slope01;
			y2 += slope20;
			depth += rowDepthStep;
			offset += (float) rowStride;
		}
	}

	// The span loops have empty bodies; only the clipping and early returns take effect.
	private final void fillSpan3(int[] dest, int rowOffset, int color, int mode, int startX, int endX, float depth,
			float depthStep) {
		if (clipEnabled) {
			// Spans are clamped only when clipEnabled is set; otherwise they are used as given.
			if (endX > clipRight)
				endX = clipRight;
			if (startX < 0)
				startX = 0;
		}
		// Empty or reversed spans, including ones clipped away entirely, draw nothing.
		if (startX >= endX)
			return;
		// Spans are walked in groups of four plus a remainder. A width of 10 gives count 2 and 10
		// & 3 = 2 left over.
		int count = (endX - startX) >> 2;
		if (((boolean[]) (boolean[]) attributes[26])[0])
			if (alpha == 0) {
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			} else if (alpha == 254) {
				// With alpha 254, a span that touches column 0 or reaches clipRight - 1 is dropped
				// whole rather than clamped.
				if (startX == 0 || endX > clipRight - 1)
					return;
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			} else {
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			}
	}

}
