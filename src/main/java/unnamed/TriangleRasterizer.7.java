package unnamed;

/**
 * Triangle rasterizer that walks a triangle one line at a time and hands each
 * line to a span writer.
 */
final class TriangleRasterizer {
	boolean   smooth;
	/**
	 * Exclusive upper bound of the line-stepping axis. Vertices past it are clamped, and a
	 * triangle whose first vertex is at or past it draws nothing.
	 */
	int       clipMax;
	/**
	 * Offset into dst of each line, indexed by the rounded line coordinate. Only the first line of
	 * a triangle is looked up; later lines add rowStride.
	 */
	int[]     rowOffsets;
	private float[]  depthBuffer;
	private int[]    dst;
	private int      rowStride;
	private boolean  wireframe;
	private Object[] stages;

	/**
	 * Rasterizes one triangle. {@code x1..x3} run along the line-stepping axis
	 * (clipped to {@code [0, clipMax)}), {@code y1..y3} along each span, and
	 * {@code v1..v3} / {@code u1..u3} are the two interpolated attributes.
	 * In wireframe mode only the three edges are drawn.
	 */
	final void drawTexturedTriangle(float x1, float x2, float x3,
			float y1, float y2, float y3, float v1, float v2, float v3,
			float u1, float u2, float u3) {

		// The edge color comes from u1 alone, masked to its low 16 bits as a ColorTable index.
		if (wireframe)
		{
			((Canvas2) (stages == null ? null : stages[7])).drawEdge(ColorTable.colors[(int) u1 & 0xffff], (int) x1, (int) y2, (int) x2, 105, (int) y1);
			((Canvas2) (stages == null ? null : stages[7])).drawEdge(ColorTable.colors[(int) u1 & 0xffff], (int) x2, (int) y3, (int) x3, 70, (int) y2);
			((Canvas2) (stages == null ? null : stages[7])).drawEdge(ColorTable.colors[(int) u1 & 0xffff], (int) x3, (int) y1, (int) x1, 113, (int) y3);
			return;
		}
		float dy1 = y2 - y1;
		float dx1 = x2 - x1;
		float dy2 = y3 - y1;
		float dx2 = x3 - x1;
		float du1 = u2 - u1;
		float du2 = u3 - u1;
		float dv1 = v2 - v1;
		float dv2 = v3 - v1;
		// dyx1, dyx2 and dyx3 are the span-coordinate change per line along edges 2-3, 1-2 and
		// 1-3. An edge with no extent along the stepping axis gets 0 instead of a division by
		// zero, since it covers no lines.
		float dyx1;
		if (x3 != x2)
			dyx1 = (y3 - y2) / (x3 - x2);
		else
			dyx1 = 0.0F;
		float dyx2;
		if (x2 != x1)
			dyx2 = dy1 / dx1;
		else
			dyx2 = 0.0F;
		float dyx3;
		if (x3 != x1)
			dyx3 = dy2 / dx2;
		else
			dyx3 = 0.0F;
		// Twice the signed area. It is also the determinant for solving the attribute gradients
		// below.
		float l = dy1 * dx2 - dy2 * dx1;
		// Degenerate (zero-area) triangle.
		if (l == 0.0F)
			return;
		// dudx and dvdx are the attribute change per unit along a span; dudy and dvdy are the
		// change per line.
		float dudx = (du1 * dx2 - du2 * dx1) / l;
		float dudy = (du2 * dy1 - du1 * dy2) / l;
		float dvdx = (dv1 * dx2 - dv2 * dx1) / l;
		float dvdy = (dv2 * dy1 - dv1 * dy2) / l;

		// Vertex 1 comes first along the stepping axis.
		if (x1 <= x2 && x1 <= x3) {
			if (x1 >= (float) clipMax)
				return;
			if (x2 > (float) clipMax)
				x2 = clipMax;
			if (x3 > (float) clipMax)
				x3 = clipMax;
			// Value at span coordinate 1, not at vertex 1. With u1 = 10, y1 = 4, dudx = 2: 10 - 8
			// + 2 = 4, which equals 10 + 2 * (1 - 4).
			float u = (u1 - dudx * y1) + dudx;
			float v = (v1 - dvdx * y1) + dvdx;
			if (x2 < x3) {
				float yy1 = y1;
				// For a triangle that starts before line 0, both edges from vertex 1 and the
				// attributes advance by -x1 lines so drawing begins at line 0. Vertex 2 is moved
				// separately, along edge 2-3.
				if (x1 < 0.0F) {
					yy1 -= dyx3 * x1;
					y1 -= dyx2 * x1;
					u -= dudy * x1;
					v -= dvdy * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= dyx1 * x2;
					x2 = 0.0F;
				}
				// Picks which edge has the lower span coordinate, so each span is passed low end
				// first. When x1 == x2 the first part is empty, so edge 2-3 is compared instead.
				if (x1 != x2 && dyx3 < dyx2 || x1 == x2 && dyx3 > dyx1) {
					// Coordinates are non-negative here, so the cast rounds to nearest. With x1 =
					// 0.3, x2 = 2.6, x3 = 5.4: img_x = 0, line_x = 3, line_x2 = 2, covering lines
					// 0 to 4.
					int img_x = (int) (x1 + 0.5F);
					int line_x = (int) (x2 + 0.5F) - img_x;
					int line_x2 = (int) (x3 + 0.5F) - img_x - line_x;
					int ptr = rowOffsets[img_x];
					// u and v step by dudy and dvdy each line, so they stay at span coordinate 1
					// on the new line.
					for (; --line_x >= 0; ptr += rowStride) {
						drawTexturedSpan(dst, ptr, 0, 0, (int) yy1, (int) y1, u, dudx, v, dvdx);
						yy1 += dyx3;
						y1 += dyx2;
						u += dudy;
						v += dvdy;
					}
					// In the second part, edge 1-3 continues and the other side switches to edge
					// 2-3, starting from vertex 2.
					for (; --line_x2 >= 0; ptr += rowStride) {
						drawTexturedSpan(dst, ptr, 0, 0, (int) yy1, (int) y2, u, dudx, v, dvdx);
						yy1 += dyx3;
						y2 += dyx1;
						u += dudy;
						v += dvdy;
					}
					return;
				}
				int img_x = (int) (x1 + 0.5F);
				int line_x = (int) (x2 + 0.5F) - img_x;
				int line_x2 = (int) (x3 + 0.5F) - img_x - line_x;
				int ptr = rowOffsets[img_x];
				for (; --line_x >= 0; ptr += rowStride) {
					drawTexturedSpan(dst, ptr, 0, 0, (int) y1, (int) yy1, u, dudx, v, dvdx);
					yy1 += dyx3;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; ptr += rowStride) {
					drawTexturedSpan(dst, ptr, 0, 0, (int) y2, (int) yy1, u, dudx, v, dvdx);
					yy1 += dyx3;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				return;
			}
			// Here x3 <= x2, so vertex 3 ends the first part and edge 2-3 finishes the span
			// opposite edge 1-2.
			float yy1 = y1;
			if (x1 < 0.0F) {
				yy1 -= dyx3 * x1;
				y1 -= dyx2 * x1;
				u -= dudy * x1;
				v -= dvdy * x1;
				x1 = 0.0F;
			}
			if (x3 < 0.0F) {
				y3 -= dyx1 * x3;
				x3 = 0.0F;
			}
			if (x1 != x3 && dyx3 < dyx2 || x1 == x3 && dyx1 > dyx2) {
				int image_x = (int) (x1 + 0.5F);
				int line_x = (int) (x3 + 0.5F) - image_x;
				int line_x2 = (int) (x2 + 0.5F) - image_x - line_x;
				int screen_x = rowOffsets[image_x];
				for (; --line_x >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) yy1, (int) y1, u, dudx, v, dvdx);
					yy1 += dyx3;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) y3, (int) y1, u, dudx, v, dvdx);
					y3 += dyx1;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				return;
			}
			int image_x = (int) (x1 + 0.5F);
			int line_x = (int) (x3 + 0.5F) - image_x;
			int line_x2 = (int) (x2 + 0.5F) - image_x - line_x;
			int screen_x = rowOffsets[image_x];
			for (; --line_x >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y1, (int) yy1, u, dudx, v, dvdx);
				yy1 += dyx3;
				y1 += dyx2;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y1, (int) y3, u, dudx, v, dvdx);
				y3 += dyx1;
				y1 += dyx2;
				u += dudy;
				v += dvdy;
			}
			return;
		}

		// Vertex 2 comes first along the stepping axis.
		if (x2 <= x3) {
			if (x2 >= (float) clipMax)
				return;
			if (x3 > (float) clipMax)
				x3 = clipMax;
			if (x1 > (float) clipMax)
				x1 = clipMax;
			float u = (u2 - dudx * y2) + dudx;
			float v = (v2 - dvdx * y2) + dvdx;
			if (x3 < x1) {
				float yy2 = y2;
				if (x2 < 0.0F) {
					yy2 -= dyx2 * x2;
					y2 -= dyx1 * x2;
					u -= dudy * x2;
					v -= dvdy * x2;
					x2 = 0.0F;
				}
				if (x3 < 0.0F) {
					y3 -= dyx3 * x3;
					x3 = 0.0F;
				}
				if (x2 != x3 && dyx2 < dyx1 || x2 == x3 && dyx2 > dyx3) {
					int image_x = (int) (x2 + 0.5F);
					int line_x = (int) (x3 + 0.5F) - image_x;
					int line_x2 = (int) (x1 + 0.5F) - image_x - line_x;
					int screen_x = rowOffsets[image_x];
					for (; --line_x >= 0; screen_x += rowStride) {
						drawTexturedSpan(dst, screen_x, 0, 0, (int) yy2, (int) y2, u, dudx, v, dvdx);
						yy2 += dyx2;
						y2 += dyx1;
						u += dudy;
						v += dvdy;
					}
					for (; --line_x2 >= 0; screen_x += rowStride) {
						drawTexturedSpan(dst, screen_x, 0, 0, (int) yy2, (int) y3, u, dudx, v, dvdx);
						yy2 += dyx2;
						y3 += dyx3;
						u += dudy;
						v += dvdy;
					}
					return;
				}
				int image_x = (int) (x2 + 0.5F);
				int line_x = (int) (x3 + 0.5F) - image_x;
				int line_x2 = (int) (x1 + 0.5F) - image_x - line_x;
				int screen_x = rowOffsets[image_x];
				for (; --line_x >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) y2, (int) yy2, u, dudx, v, dvdx);
					yy2 += dyx2;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) y3, (int) yy2, u, dudx, v, dvdx);
					yy2 += dyx2;
					y3 += dyx3;
					u += dudy;
					v += dvdy;
				}
				return;
			}
			float yy2 = y2;
			if (x2 < 0.0F) {
				yy2 -= dyx2 * x2;
				y2 -= dyx1 * x2;
				u -= dudy * x2;
				v -= dvdy * x2;
				x2 = 0.0F;
			}
			if (x1 < 0.0F) {
				y1 -= dyx3 * x1;
				x1 = 0.0F;
			}
			// No equal-coordinate case is needed. Reaching this branch means x1 > x2 strictly, so
			// the first part always covers at least one line.
			if (dyx2 < dyx1) {
				int image_x = (int) (x2 + 0.5F);
				int line_x = (int) (x1 + 0.5F) - image_x;
				int line_x2 = (int) (x3 + 0.5F) - image_x - line_x;
				int screen_x = rowOffsets[image_x];
				for (; --line_x >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) yy2, (int) y2, u, dudx, v, dvdx);
					yy2 += dyx2;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) y1, (int) y2, u, dudx, v, dvdx);
					y1 += dyx3;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				return;
			}
			int image_x = (int) (x2 + 0.5F);
			int line_x = (int) (x1 + 0.5F) - image_x;
			int line_x2 = (int) (x3 + 0.5F) - image_x - line_x;
			int screen_x = rowOffsets[image_x];
			for (; --line_x >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y2, (int) yy2, u, dudx, v, dvdx);
				yy2 += dyx2;
				y2 += dyx1;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y2, (int) y1, u, dudx, v, dvdx);
				y1 += dyx3;
				y2 += dyx1;
				u += dudy;
				v += dvdy;
			}
			return;
		}

		// Vertex 3 comes first along the stepping axis.
		if (x3 >= (float) clipMax)
			return;
		if (x1 > (float) clipMax)
			x1 = clipMax;
		if (x2 > (float) clipMax)
			x2 = clipMax;
		float u = (u3 - dudx * y3) + dudx;
		float v = (v3 - dvdx * y3) + dvdx;
		if (x1 < x2) {
			float yy3 = y3;
			if (x3 < 0.0F) {
				yy3 -= dyx1 * x3;
				y3 -= dyx3 * x3;
				u -= dudy * x3;
				v -= dvdy * x3;
				x3 = 0.0F;
			}
			if (x1 < 0.0F) {
				y1 -= dyx2 * x1;
				x1 = 0.0F;
			}
			// Vertex 3 is strictly below both others on this path, so only the slopes decide which
			// edge has the lower span coordinate.
			if (dyx1 < dyx3) {
				int image_x = (int) (x3 + 0.5F);
				int line_x = (int) (x1 + 0.5F) - image_x;
				int line_x2 = (int) (x2 + 0.5F) - image_x - line_x;
				int screen_x = rowOffsets[image_x];
				for (; --line_x >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) yy3, (int) y3, u, dudx, v, dvdx);
					yy3 += dyx1;
					y3 += dyx3;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawTexturedSpan(dst, screen_x, 0, 0, (int) yy3, (int) y1, u, dudx, v, dvdx);
					yy3 += dyx1;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				return;
			}
			int image_x = (int) (x3 + 0.5F);
			int line_x = (int) (x1 + 0.5F) - image_x;
			int line_x2 = (int) (x2 + 0.5F) - image_x - line_x;
			int screen_x = rowOffsets[image_x];
			for (; --line_x >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y3, (int) yy3, u, dudx, v, dvdx);
				yy3 += dyx1;
				y3 += dyx3;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y1, (int) yy3, u, dudx, v, dvdx);
				yy3 += dyx1;
				y1 += dyx2;
				u += dudy;
				v += dvdy;
			}
			return;
		}
		float yy3 = y3;
		if (x3 < 0.0F) {
			yy3 -= dyx1 * x3;
			y3 -= dyx3 * x3;
			u -= dudy * x3;
			v -= dvdy * x3;
			x3 = 0.0F;
		}
		if (x2 < 0.0F) {
			y2 -= dyx2 * x2;
			x2 = 0.0F;
		}
		if (dyx1 < dyx3) {
			int image_x = (int) (x3 + 0.5F);
			int line_x = (int) (x2 + 0.5F) - image_x;
			int line_x2 = (int) (x1 + 0.5F) - image_x - line_x;
			int screen_x = rowOffsets[image_x];
			for (; --line_x >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) yy3, (int) y3, u, dudx, v, dvdx);
				yy3 += dyx1;
				y3 += dyx3;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawTexturedSpan(dst, screen_x, 0, 0, (int) y2, (int) y3, u, dudx, v, dvdx);
				y2 += dyx2;
				y3 += dyx3;
				u += dudy;
				v += dvdy;
			}
			return;
		}
		int image_x = (int) (x3 + 0.5F);
		int line_x = (int) (x2 + 0.5F) - image_x;
		int line_x2 = (int) (x1 + 0.5F) - image_x - line_x;
		int screen_x = rowOffsets[image_x];
		for (; --line_x >= 0; screen_x += rowStride) {
			drawTexturedSpan(dst, screen_x, 0, 0, (int) y3, (int) yy3, u, dudx, v, dvdx);
			yy3 += dyx1;
			y3 += dyx3;
			u += dudy;
			v += dvdy;
		}
		for (; --line_x2 >= 0; screen_x += rowStride) {
			drawTexturedSpan(dst, screen_x, 0, 0, (int) y3, (int) y2, u, dudx, v, dvdx);
			y2 += dyx2;
			y3 += dyx3;
			u += dudy;
			v += dvdy;
		}
	}
}
