package unnamed;

final class TriangleRasterizer {

	private int[] pixels2;

	int clipMax;

	int[] rowOffsets;

	private int[] pixels;

	private int rowStride;

	private boolean wireframe;

	private int alphaMode;

	private Object[] stages;

	/**
	 * Fills a triangle with d and packed RGB interpolated linearly. The x values pick rows through
	 * rowOffsets and the y values are column positions within a row.
	 */
	final void drawShadedTriangle3(float x0, float x1, float x2,
			float y0, float y1, float y2,
			float d0, float d1, float d2,
			int c0, int c1, int c2) {
		// Wireframe draws the edges 0-1, 1-2 and 2-0 through stages[7] with the alpha byte forced
		// to 0xff, and skips the fill.
		if (wireframe) {
			((RenderStage) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x0, (int) y1, (int) x1, 94, (int) y0);
			((RenderStage) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x1, (int) y2, (int) x2, 92, (int) y1);
			((RenderStage) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x2, (int) y0, (int) x0, 106, (int) y2);
			return;
		}
		float dy1 = y1 - y0;
		float dx1 = x1 - x0;
		float dy2 = y2 - y0;
		float dx2 = x2 - x0;
		float dd1 = d1 - d0;
		float dd2 = d2 - d0;
		// Channels are masked but not shifted, so red deltas stay scaled by 65536: red 0x10 to
		// 0x20 gives 0x100000, not 16.
		float dr1 = (c1 & 0xff0000) - (c0 & 0xff0000);
		float dr2 = (c2 & 0xff0000) - (c0 & 0xff0000);
		float dg1 = (c1 & 0xff00) - (c0 & 0xff00);
		float dg2 = (c2 & 0xff00) - (c0 & 0xff00);
		float db1 = (c1 & 0xff) - (c0 & 0xff);
		float db2 = (c2 & 0xff) - (c0 & 0xff);
		float slope12;
		// An edge with no extent in x spans no rows, so its slope is set to 0 instead of dividing
		// by zero.
		if (x2 != x1) {
			slope12 = (y2 - y1) / (x2 - x1);
		} else slope12 = 0.0F;
		float slope01;
		if (x1 != x0) slope01 = dy1 / dx1;
		else slope01 = 0.0F;
		float slope02;
		if (x2 != x0) slope02 = dy2 / dx2;
		else slope02 = 0.0F;
		// Collinear vertices give det 0; nothing is drawn, and the gradient divisions below never
		// divide by zero.
		float det = dy1 * dx2 - dy2 * dx1;
		if (det == 0.0F)
			return;
		// The "dx" gradients are steps per column (along the y values) and the "dy" gradients are
		// steps per row (along the x values), so each span gets the dx step and each row adds the
		// dy step.
		float dDdx = (dd1 * dx2 - dd2 * dx1) / det;
		float dDdy = (dd2 * dy1 - dd1 * dy2) / det;
		float dRdx = (dr1 * dx2 - dr2 * dx1) / det;
		float dRdy = (dr2 * dy1 - dr1 * dy2) / det;
		float dGdx = (dg1 * dx2 - dg2 * dx1) / det;
		float dGdy = (dg2 * dy1 - dg1 * dy2) / det;
		float dBdx = (db1 * dx2 - db2 * dx1) / det;
		float dBdy = (db2 * dy1 - db1 * dy2) / det;
		// Each top-level branch starts from the vertex with the smallest x, so the loops only ever
		// move to higher rows.
		if (x0 <= x1 && x0 <= x2) {
			// A top row at or past clipMax leaves nothing visible. Lower vertices are clamped so
			// the row counts stop at clipMax.
			if (x0 >= clipMax)
				return;
			if (x1 > clipMax)
				x1 = clipMax;
			if (x2 > clipMax)
				x2 = clipMax;
			// The start value is taken back to column 0 of the top row, plus one column step, so
			// it does not depend on the span's start column.
			float d = d0 - dDdx * y0 + dDdx;
			float r = (c0 & 0xff0000) - dRdx * y0 + dRdx;
			float g = (c0 & 0xff00) - dGdx * y0 + dGdx;
			float b = (c0 & 0xff) - dBdx * y0 + dBdx;
			if (x1 < x2) {
				float xr = y0;
				// A negative top row advances both edges and every attribute by -x0 rows. For
				// example, x0 = -3 and slope02 = 2 moves xr by 6. Then the top row is pinned to 0.
				if (x0 < 0.0F) {
					xr -= slope02 * x0;
					y0 -= slope01 * x0;
					d -= dDdy * x0;
					r -= dRdy * x0;
					g -= dGdy * x0;
					b -= dBdy * x0;
					x0 = 0.0F;
				}
				// The middle vertex only starts the second edge, so clipping it moves only that
				// edge.
				if (x1 < 0.0F) {
					y1 -= slope12 * x1;
					x1 = 0.0F;
				}
				// The edge with the smaller slope stays at the smaller column below the shared
				// top. That edge's position is passed to drawSpan2 first. If the top edge is flat
				// (x0 == x1), the two lower edges are compared instead.
				if (x0 != x1 && slope02 < slope01 || x0 == x1 && slope02 > slope12) {
					// After clipping all rows are non-negative, so adding 0.5 and truncating
					// rounds to the nearest row.
					float xMin = (int) (x0 + 0.5F);
					float xMax = (int) (x1 + 0.5F);
					// m counts rows down to the middle vertex and n the rows after it. A count of
					// zero or less skips its loop.
					float n = (int) (x2 + 0.5F) - xMax;
					float m = xMax - xMin;
					float k = rowOffsets[(int) xMin];
					while ((m -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y0, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
						xr += slope02;
						y0 += slope01;
						d += dDdy;
						r += dRdy;
						g += dGdy;
						b += dBdy;
						// The offset moves by rowStride each row; rowOffsets is read only for the
						// first row.
						k += rowStride;
					}
					while ((n -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y1, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
						xr += slope02;
						y1 += slope12;
						d += dDdy;
						r += dRdy;
						g += dGdy;
						b += dBdy;
						k += rowStride;
					}
					return;
				}
				float xMin = (int) (x0 + 0.5F);
				float xMax = (int) (x1 + 0.5F);
				float n = (int) (x2 + 0.5F) - xMax;
				float m = xMax - xMin;
				float k = rowOffsets[(int) xMin];
				while ((m -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y0, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope02;
					y0 += slope01;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				while ((n -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y1, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope02;
					y1 += slope12;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				return;
			}
			float xr = y0;
			if (x0 < 0.0F) {
				xr -= slope02 * x0;
				y0 -= slope01 * x0;
				d -= dDdy * x0;
				r -= dRdy * x0;
				g -= dGdy * x0;
				b -= dBdy * x0;
				x0 = 0.0F;
			}
			if (x2 < 0.0F) {
				y2 -= slope12 * x2;
				x2 = 0.0F;
			}
			// Here x2 is the middle vertex. The second loop switches the long edge 0-2 for edge
			// 1-2 and keeps edge 0-1.
			if (x0 != x2 && slope02 < slope01 || x0 == x2 && slope12 > slope01) {
				float xMin = (int) (x0 + 0.5F);
				float xMax = (int) (x2 + 0.5F);
				float n = (int) (x1 + 0.5F) - xMax;
				float m = xMax - xMin;
				float k = rowOffsets[(int) xMin];
				while ((m -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y0, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope02;
					y0 += slope01;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				while ((n -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y2, (int) y0, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					y2 += slope12;
					y0 += slope01;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				return;
			}
			float xMin = (int) (x0 + 0.5F);
			float xMax = (int) (x2 + 0.5F);
			float n = (int) (x1 + 0.5F) - xMax;
			float m = xMax - xMin;
			float k = rowOffsets[(int) xMin];
			while ((m -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y0, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				xr += slope02;
				y0 += slope01;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			while ((n -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y0, (int) y2, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				y2 += slope12;
				y0 += slope01;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			return;
		}
		// Vertex 1 is topmost here; vertex 2 is topmost in the final branch. Both mirror the first
		// branch with the edges renamed.
		if (x1 <= x2) {
			if (x1 >= clipMax)
				return;
			if (x2 > clipMax)
				x2 = clipMax;
			if (x0 > clipMax)
				x0 = clipMax;
			float d = d1 - dDdx * y1 + dDdx;
			float r = (c1 & 0xff0000) - dRdx * y1 + dRdx;
			float g = (c1 & 0xff00) - dGdx * y1 + dGdx;
			float b = (c1 & 0xff) - dBdx * y1 + dBdx;
			if (x2 < x0) {
				float xr = y1;
				if (x1 < 0.0F) {
					xr -= slope01 * x1;
					y1 -= slope12 * x1;
					d -= dDdy * x1;
					r -= dRdy * x1;
					g -= dGdy * x1;
					b -= dBdy * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= slope02 * x2;
					x2 = 0.0F;
				}
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope02) {
					float xMin = (int) (x1 + 0.5F);
					float xMax = (int) (x2 + 0.5F);
					float n = (int) (x0 + 0.5F) - xMax;
					float m = xMax - xMin;
					float k = rowOffsets[(int) xMin];
					while ((m -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y1, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
						xr += slope01;
						y1 += slope12;
						d += dDdy;
						r += dRdy;
						g += dGdy;
						b += dBdy;
						k += rowStride;
					}
					while ((n -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y2, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
						xr += slope01;
						y2 += slope02;
						d += dDdy;
						r += dRdy;
						g += dGdy;
						b += dBdy;
						k += rowStride;
					}
					return;
				}
				float xMin = (int) (x1 + 0.5F);
				float xMax = (int) (x2 + 0.5F);
				float n = (int) (x0 + 0.5F) - xMax;
				float m = xMax - xMin;
				float k = rowOffsets[(int) xMin];
				while ((m -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y1, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope01;
					y1 += slope12;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				while ((n -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y2, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope01;
					y2 += slope02;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				return;
			}
			float xr = y1;
			if (x1 < 0.0F) {
				xr -= slope01 * x1;
				y1 -= slope12 * x1;
				d -= dDdy * x1;
				r -= dRdy * x1;
				g -= dGdy * x1;
				b -= dBdy * x1;
				x1 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope02 * x0;
				x0 = 0.0F;
			}
			if (slope01 < slope12) {
				float xMin = (int) (x1 + 0.5F);
				float xMax = (int) (x0 + 0.5F);
				float n = (int) (x2 + 0.5F) - xMax;
				float m = xMax - xMin;
				float k = rowOffsets[(int) xMin];
				while ((m -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y1, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope01;
					y1 += slope12;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				while ((n -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) y0, (int) y1, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					y0 += slope02;
					y1 += slope12;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				return;
			}
			float xMin = (int) (x1 + 0.5F);
			float xMax = (int) (x0 + 0.5F);
			float n = (int) (x2 + 0.5F) - xMax;
			float m = xMax - xMin;
			float k = rowOffsets[(int) xMin];
			while ((m -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y1, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				xr += slope01;
				y1 += slope12;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			while ((n -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y1, (int) y0, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				y0 += slope02;
				y1 += slope12;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			return;
		}
		if (x2 >= clipMax)
			return;
		if (x0 > clipMax)
			x0 = clipMax;
		if (x1 > clipMax)
			x1 = clipMax;
		float d = d2 - dDdx * y2 + dDdx;
		float r = (c2 & 0xff0000) - dRdx * y2 + dRdx;
		float g = (c2 & 0xff00) - dGdx * y2 + dGdx;
		float b = (c2 & 0xff) - dBdx * y2 + dBdx;
		if (x0 < x1) {
			float xr = y2;
			if (x2 < 0.0F) {
				xr -= slope12 * x2;
				y2 -= slope02 * x2;
				d -= dDdy * x2;
				r -= dRdy * x2;
				g -= dGdy * x2;
				b -= dBdy * x2;
				x2 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope01 * x0;
				x0 = 0.0F;
			}
			if (slope12 < slope02) {
				float xMin = (int) (x2 + 0.5F);
				float xMax = (int) (x0 + 0.5F);
				float n = (int) (x1 + 0.5F) - xMax;
				float m = xMax - xMin;
				float k = rowOffsets[(int) xMin];
				while ((m -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y2, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope12;
					y2 += slope02;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				while ((n -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y0, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
					xr += slope12;
					y0 += slope01;
					d += dDdy;
					r += dRdy;
					g += dGdy;
					b += dBdy;
					k += rowStride;
				}
				return;
			}
			float xMin = (int) (x2 + 0.5F);
			float xMax = (int) (x0 + 0.5F);
			float n = (int) (x1 + 0.5F) - xMax;
			float m = xMax - xMin;
			float k = rowOffsets[(int) xMin];
			while ((m -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y2, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				xr += slope12;
				y2 += slope02;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			while ((n -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y0, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				xr += slope12;
				y0 += slope01;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			return;
		}
		float xr = y2;
		if (x2 < 0.0F) {
			xr -= slope12 * x2;
			y2 -= slope02 * x2;
			d -= dDdy * x2;
			r -= dRdy * x2;
			g -= dGdy * x2;
			b -= dBdy * x2;
			x2 = 0.0F;
		}
		if (x1 < 0.0F) {
			y1 -= slope01 * x1;
			x1 = 0.0F;
		}
		if (slope12 < slope02) {
			float xMin = (int) (x2 + 0.5F);
			float xMax = (int) (x1 + 0.5F);
			float n = (int) (x0 + 0.5F) - xMax;
			float m = xMax - xMin;
			float k = rowOffsets[(int) xMin];
			while ((m -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) xr, (int) y2, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				xr += slope12;
				y2 += slope02;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			while ((n -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) k, 0, 0, (int) y1, (int) y2, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
				y1 += slope01;
				y2 += slope02;
				d += dDdy;
				r += dRdy;
				g += dGdy;
				b += dBdy;
				k += rowStride;
			}
			return;
		}
		float xMin = (int) (x2 + 0.5F);
		float xMax = (int) (x1 + 0.5F);
		float n = (int) (x0 + 0.5F) - xMax;
		float m = xMax - xMin;
		float k = rowOffsets[(int) xMin];
		while ((m -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) k, 0, 0, (int) y2, (int) xr, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
			xr += slope12;
			y2 += slope02;
			d += dDdy;
			r += dRdy;
			g += dGdy;
			b += dBdy;
			k += rowStride;
		}
		while ((n -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) k, 0, 0, (int) y2, (int) y1, d, dDdx, r, dRdx, g, dGdx, b, dBdx);
			y1 += slope01;
			y2 += slope02;
			d += dDdy;
			r += dRdy;
			g += dGdy;
			b += dBdy;
			k += rowStride;
		}
	}
}
