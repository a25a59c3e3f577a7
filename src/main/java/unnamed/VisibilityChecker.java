/*
 * Rasterizes a screen-space triangle row by row against the int depth array of a DepthBuffer.
 * traceVisibility rejects far-out or degenerate triangles and widens the triangle by a row at top
 * and bottom. It then computes 12-bit fixed-point edge slopes and an 8-bit fixed-point depth
 * plane, and walks the rows from the top vertex (or row 0) down to clipY, passing each widened
 * span to scanSpan. In mode 1 scanSpan lowers stored depths to the triangle's. In any other mode
 * it reports whether a covered pixel's biased depth is below the stored one, and one such pixel
 * makes traceVisibility return false.
 */
package unnamed;

final class VisibilityChecker {

	/**
	 * Each vertex comes as row y, column x and depth d. Returns false for any coordinate outside
	 * ±2014, for a zero-area triangle, or as soon as a pixel fails scanSpan's test. Otherwise it
	 * returns true, including when the triangle lies wholly at or below clipY and nothing is
	 * scanned.
	 */
	final boolean traceVisibility(int y0, int y1, int y2, int x0, int x1, int x2, int d0, int d1, int d2) {
		if (y0 > 2014 || y1 > 2014 || y2 > 2014) {
			return false;
		}
		if (x0 > 2014 || x1 > 2014 || x2 > 2014) {
			return false;
		}
		if (y0 < -2014 || y1 < -2014 || y2 < -2014) {
			return false;
		}
		if (x0 < -2014 || x1 < -2014 || x2 < -2014) {
			return false;
		}

		// in test mode each vertex is first checked against the stored depth directly
		if (mode == 2) {
			// The bias subtracted below matches the one scanSpan's test branch uses, so a vertex
			// fails under the same rule as a span pixel.
			int index = x0 + y0 * context.stride;
			if (index >= 0 && index < context.depth.length && (d0 << 8) - 39168 < context.depth[index]) {
				return false;
			}
			index = x1 + y1 * context.stride;
			if (index >= 0 && index < context.depth.length && (d1 << 8) - 39168 < context.depth[index]) {
				return false;
			}
			index = x2 + y2 * context.stride;
			if (index >= 0 && index < context.depth.length && (d2 << 8) - 39168 < context.depth[index]) {
				return false;
			}
		}

		// These deltas come from the vertices before widening, so the depth gradient ignores the
		// extra rows; the edge slopes below use the widened rows.
		int deltaX1 = x1 - x0;
		int deltaY1 = y1 - y0;
		int deltaX2 = x2 - x0;
		int deltaY2 = y2 - y0;
		int deltaD1 = d1 - d0;
		int deltaD2 = d2 - d0;
		// widen the triangle by one row at its top and bottom
		if (y0 < y1 && y0 < y2) {
			// The smallest row moves up one and the largest moves down one. A tie for the top row
			// goes to the later vertex, for example y1 when y0 == y1 < y2.
			--y0;
			if (y1 > y2) {
				++y1;
			} else {
				++y2;
			}
		} else if (y1 < y2) {
			--y1;
			if (y0 > y2) {
				++y0;
			} else {
				++y2;
			}
		} else {
			--y2;
			if (y0 > y1) {
				++y0;
			} else {
				++y1;
			}
		}

		// Edge slopes are column steps per row in 12-bit fixed point: primarySlope for edge 0–1,
		// slope2 for 1–2, slope3 for 2–0. A flat edge keeps slope 0 and avoids a division by zero.
		// For example, x going from 0 to 10 over 5 rows gives (10 << 12) / 5 = 8192, which is two
		// columns per row.
		int primarySlope = 0;
		if (y1 != y0) {
			primarySlope = (x1 - x0 << 12) / (y1 - y0);
		}

		int slope2 = 0;
		if (y2 != y1) {
			slope2 = (x2 - x1 << 12) / (y2 - y1);
		}

		int slope3 = 0;
		if (y2 != y0) {
			slope3 = (x0 - x2 << 12) / (y0 - y2);
		}

		// This is twice the signed area, taken from the original vertices. Zero means the vertices
		// are collinear and there is no depth plane, so the triangle is rejected.
		final int determinant = deltaX1 * deltaY2 - deltaX2 * deltaY1;
		if (determinant == 0) {
			return false;
		}
		// Depth gradients per column and per row by Cramer's rule, in 8-bit fixed point. For
		// (x,y,d) = (0,0,0), (10,0,10), (0,10,0) the determinant is 100, derivativeX = (100 << 8)
		// / 100 = 256, one depth unit per column, and derivativeY = 0.
		final int derivativeX = (deltaD1 * deltaY2 - deltaD2 * deltaY1 << 8) / determinant;
		final int derivativeY = (deltaD2 * deltaX1 - deltaD1 * deltaX2 << 8) / determinant;
		// The three cases pick the vertex with the smallest row: vertex 0 here, then vertex 1,
		// then vertex 2. Each repeats the same walk with the edges renamed.
		if (y0 <= y1 && y0 <= y2) {
			// A top row at or below clipY leaves no rows to scan, so the triangle passes without
			// touching the buffer.
			if (y0 >= context.clipY) {
				return true;
			} else {
				// Clamping the other two rows to clipY makes the row counts stop there.
				if (y1 > context.clipY) {
					y1 = context.clipY;
				}
				if (y2 > context.clipY) {
					y2 = context.clipY;
				}

				// The depth plane is extrapolated from vertex 0 back to column 0, plus one
				// derivativeX. scanSpan later adds derivativeX times the span's first column.
				int depth = (d0 << 8) - derivativeX * x0 + derivativeX;
				int xOther;
				// Vertex 1 is the middle one here. The long edge 0–2 (slope3) runs the full
				// height, and edge 0–1 hands over to edge 1–2 at row y1.
				if (y1 < y2) {
					int x = xOther = x0 << 12;
					// Rows above 0 are skipped by advancing both edges and the depth by -y0 rows
					// at once, so scanning starts at row 0 with the values it would have reached
					// there.
					if (y0 < 0) {
						x -= slope3 * y0;
						xOther -= primarySlope * y0;
						depth -= derivativeY * y0;
						y0 = 0;
					}

					// This is the start of the edge that leaves the middle vertex, moved down to
					// row 0 the same way if that vertex is above the screen.
					int xThird = x1 << 12;
					if (y1 < 0) {
						xThird -= slope2 * y1;
						y1 = 0;
					}

					// The long edge is the left bound when its slope is smaller. When the top and
					// middle rows coincide, for example after both are clipped to row 0, there are
					// no upper rows, so the long edge is compared with the lower edge instead.
					if (y0 != y1 && slope3 < primarySlope || y0 == y1 && slope3 > slope2) {
						int lowerRows = y2 - y1;
						int upperRows = y1 - y0;
						// Row offset into the flat depth array; each row adds stride.
						int t = y0 * context.stride;

						while (--upperRows >= 0) {
							// The edges are in 12-bit fixed point, so >> 12 gives the column. One
							// extra column on each side widens the span, matching the extra rows
							// added earlier.
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						// Below the middle vertex, the third edge replaces the finished short edge
						// while the long edge continues.
						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xThird += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					} else {
						int lowerRows = y2 - y1;
						int upperRows = y1 - y0;
						int t = y0 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xThird += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					}
				} else {
					// Vertex 2 is the middle one here. The long edge is 0–1 (primarySlope), the
					// upper short edge is 0–2 (slope3), and edge 2–1 (slope2) takes over below row
					// y2.
					int x = xOther = x0 << 12;
					if (y0 < 0) {
						x -= slope3 * y0;
						xOther -= primarySlope * y0;
						depth -= derivativeY * y0;
						y0 = 0;
					}

					int xThird = x2 << 12;
					if (y2 < 0) {
						xThird -= slope2 * y2;
						y2 = 0;
					}

					if (y0 != y2 && slope3 < primarySlope || y0 == y2 && slope2 > primarySlope) {
						int lowerRows = y1 - y2;
						int upperRows = y2 - y0;
						int t = y0 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							xThird += slope2;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					} else {
						int lowerRows = y1 - y2;
						int upperRows = y2 - y0;
						int t = y0 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += slope3;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							xThird += slope2;
							xOther += primarySlope;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					}
				}
			}
		} else if (y1 <= y2) {
			// Vertex 1 is on top. As in the first case, nothing is scanned if it lies at or below
			// clipY.
			if (y1 >= context.clipY) {
				return true;
			} else {
				if (y2 > context.clipY) {
					y2 = context.clipY;
				}
				if (y0 > context.clipY) {
					y0 = context.clipY;
				}

				// The depth plane is referred to vertex 1. The edges leaving it use primarySlope
				// and slope2, and slope3 along edge 2–0 serves as the third edge.
				int depth = (d1 << 8) - derivativeX * x1 + derivativeX;
				int xOther;
				if (y2 < y0) {
					int x = xOther = x1 << 12;
					if (y1 < 0) {
						x -= primarySlope * y1;
						xOther -= slope2 * y1;
						depth -= derivativeY * y1;
						y1 = 0;
					}

					int xThird = x2 << 12;
					if (y2 < 0) {
						xThird -= slope3 * y2;
						y2 = 0;
					}

					if (y1 != y2 && primarySlope < slope2 || y1 == y2 && primarySlope > slope3) {
						int lowerRows = y0 - y2;
						int upperRows = y2 - y1;
						int t = y1 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xThird += slope3;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					} else {
						int lowerRows = y0 - y2;
						int upperRows = y2 - y1;
						int t = y1 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xThird += slope3;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					}
				} else {
					int x = xOther = x1 << 12;
					if (y1 < 0) {
						x -= primarySlope * y1;
						xOther -= slope2 * y1;
						depth -= derivativeY * y1;
						y1 = 0;
					}

					int xThird = x0 << 12;
					if (y0 < 0) {
						xThird -= slope3 * y0;
						y0 = 0;
					}

					// Only the slopes are compared here; there is no special case for coinciding
					// top and middle rows.
					if (primarySlope < slope2) {
						int lowerRows = y2 - y0;
						int upperRows = y0 - y1;
						int t = y1 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							xThird += slope3;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					} else {
						int lowerRows = y2 - y0;
						int upperRows = y0 - y1;
						int t = y1 * context.stride;

						while (--upperRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							x += primarySlope;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						while (--lowerRows >= 0) {
							if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
								return false;
							}

							xThird += slope3;
							xOther += slope2;
							depth += derivativeY;
							t += context.stride;
						}

						return true;
					}
				}
			}
		} else if (y2 >= context.clipY) {
			return true;
		} else {
			if (y0 > context.clipY) {
				y0 = context.clipY;
			}
			if (y1 > context.clipY) {
				y1 = context.clipY;
			}

			// Vertex 2 is on top, so the depth plane is referred to it. Its edges use slope2 and
			// slope3, and primarySlope serves as the third edge.
			int depth = (d2 << 8) - derivativeX * x2 + derivativeX;
			int xOther;
			if (y0 < y1) {
				int x = xOther = x2 << 12;
				if (y2 < 0) {
					x -= slope2 * y2;
					xOther -= slope3 * y2;
					depth -= derivativeY * y2;
					y2 = 0;
				}

				int xThird = x0 << 12;
				if (y0 < 0) {
					xThird -= primarySlope * y0;
					y0 = 0;
				}

				// The edge with the smaller slope is the left bound of the upper rows.
				if (slope2 < slope3) {
					int lowerRows = y1 - y0;
					int upperRows = y0 - y2;
					int t = y2 * context.stride;

					while (--upperRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					while (--lowerRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xThird += primarySlope;
						depth += derivativeY;
						t += context.stride;
					}

					return true;
				} else {
					int lowerRows = y1 - y0;
					int upperRows = y0 - y2;
					int t = y2 * context.stride;

					while (--upperRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					while (--lowerRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xThird += primarySlope;
						depth += derivativeY;
						t += context.stride;
					}

					return true;
				}
			} else {
				int x = xOther = x2 << 12;
				if (y2 < 0) {
					x -= slope2 * y2;
					xOther -= slope3 * y2;
					depth -= derivativeY * y2;
					y2 = 0;
				}

				int xThird = x1 << 12;
				if (y1 < 0) {
					xThird -= primarySlope * y1;
					y1 = 0;
				}

				if (slope2 < slope3) {
					int lowerRows = y0 - y1;
					int upperRows = y1 - y2;
					int t = y2 * context.stride;

					while (--upperRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (x >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					while (--lowerRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (xThird >> 12) - 1, (xOther >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						xThird += primarySlope;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					return true;
				} else {
					int lowerRows = y0 - y1;
					int upperRows = y1 - y2;
					int t = y2 * context.stride;

					while (--upperRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (x >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						x += slope2;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					while (--lowerRows >= 0) {
						if (!scanSpan(context.depth, t, 0, (xOther >> 12) - 1, (xThird >> 12) + 1, depth, derivativeX, context.stride)) {
							return false;
						}

						xThird += primarySlope;
						xOther += slope3;
						depth += derivativeY;
						t += context.stride;
					}

					return true;
				}
			}
		}
	}

	// mode 1 writes the span into the depth buffer; any other mode only tests it
	private final boolean scanSpan(int[] depth, int t, int unused, int xMin, int xMax, int z, int stepZ, int stride) {
		// Clamp the span to columns [0, stride) with xMax exclusive. An empty or fully off-screen
		// span passes without any work.
		if (xMax > stride) {
			xMax = stride;
		}
		if (xMin < 0) {
			xMin = 0;
		}
		if (xMin >= xMax) {
			return true;
		}
		// t starts one before the first pixel because every step pre-increments it. z becomes the
		// depth at column xMin.
		t += xMin - 1;
		// The loops handle four pixels per iteration. For a span of 10 pixels, steps = 10 >> 2 =
		// 2, and the remainder loop takes 10 & 3 = 2 more.
		int steps = xMax - xMin >> 2;
		z += stepZ * xMin;
		if (mode == 1) {
			// counter grows by the number of four-pixel groups, so remainder pixels are not
			// counted.
			counter += steps;
			while (--steps >= 0) {
				++t;
				// Keeps the smaller depth, so smaller values win in the buffer.
				if (z < depth[t]) {
					depth[t] = z;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					depth[t] = z;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					depth[t] = z;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					depth[t] = z;
				}
				z += stepZ;
			}

			steps = xMax - xMin & 3;
			while (--steps >= 0) {
				++t;
				if (z < depth[t]) {
					depth[t] = z;
				}
				z += stepZ;
			}

			return true;
		} else {
			// The span depth is biased down by 39168 before each comparison. The first pixel whose
			// biased depth is below the stored value ends the scan with false.
			z -= 39168;
			while (--steps >= 0) {
				++t;
				if (z < depth[t]) {
					return false;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					return false;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					return false;
				}
				z += stepZ;

				++t;
				if (z < depth[t]) {
					return false;
				}
				z += stepZ;
			}

			steps = xMax - xMin & 3;
			while (--steps >= 0) {
				++t;
				if (z < depth[t]) {
					return false;
				}
				z += stepZ;
			}

			return true;
		}
	}

	/**
	 * Running total of four-pixel groups written in mode 1; nothing shown here resets it.
	 */
	int counter = 0;
	/**
	 * 1 writes spans; 2 also tests each vertex before scanning; any other value tests spans only.
	 */
	int mode;
	/**
	 * Supplies depth, stride and clipY; the depth array is indexed as row * stride + column.
	 */
	private DepthBuffer context;

	VisibilityChecker(DepthBuffer context) {
		this.context = context;
	}
}
