package unnamed;

final class TriangleRasterizer {

	/**
	 * Rows are drawn only in [0, clipMax); vertices beyond it are clamped before scanning.
	 */
	int clipMax;
	/**
	 * This holds the start index of each row in pixels. Only a triangle's first row is looked up
	 * here and later rows add rowStride, so consecutive entries must differ by exactly rowStride.
	 */
	int[] rowOffsets;
	private int[] pixels;
	private int rowStride;
	private boolean wireframe;
	private Object[] stages;

	/**
	 * x picks the row (through rowOffsets and clipMax) and y the column inside it, whatever the
	 * names suggest; z is depth. Each row goes to fillSpan2 as left column, right column, depth
	 * and depth step per column. Triangles with zero area draw nothing.
	 */
	final void fillTriangle5(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1,
			float z2, int color) {
		if (wireframe) {
			// outline only: draw the three edges
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 121,
					(int) y0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 66,
					(int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 89,
					(int) y2);
		} else {
			float dy01 = y1 - y0;
			float dx01 = x1 - x0;
			float dy02 = y2 - y0;
			float dx02 = x2 - x0;
			float dz01 = z1 - z0;
			float dz02 = z2 - z0;
			float slope01 = 0.0F;
			// An edge whose ends share an x lies within one row and has no per-row step, so its
			// slope stays 0 rather than dividing by zero. Slopes are column change per row.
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
			// Zero means the vertices are collinear or repeated, and the divisions below would
			// divide by zero.
			float det = dy01 * dx02 - dy02 * dx01;
			if (det == 0.0F) {
				return;
			}
			// These solve the plane through the three vertices. dzdx is the depth change per
			// column and is passed as the span step; dzdy is the change per row and is added to
			// zEdge. E.g. vertices (x,y,z) = (0,0,0), (0,1,2), (1,0,3) give det=1, dzdx=2, dzdy=3.
			float dzdx = (dz01 * dx02 - dz02 * dx01) / det;
			float dzdy = (dz02 * dy01 - dz01 * dy02) / det;
			// start from the vertex with the smallest x, clip to [0, clipMax) and scan row by row
			if (x0 <= x1 && x0 <= x2) {
				// The whole triangle lies at or past clipMax when its first row does.
				if (x0 >= clipMax) {
					return;
				}
				// Clamping only shortens the row counts. Slopes were taken from the unclamped
				// vertices, so the spans keep their true edges.
				if (x1 > clipMax) {
					x1 = clipMax;
				}
				if (x2 > clipMax) {
					x2 = clipMax;
				}
				// This is the depth at column 1 of the start row, z0 + dzdx*(1 - y0); e.g. z0=10,
				// y0=4, dzdx=0.5 gives 8.5. Being tied to a fixed column, it changes only by dzdy
				// per row, whichever edges bound the span.
				float zEdge = z0 - dzdx * y0 + dzdx;
				float xEdge;
				float rowsRemaining2;
				float rowsRemaining1;
				float rowOffset;
				if (x1 < x2) {
					// xEdge follows the long edge 0-2 and y0 the short edge 0-1; both start at
					// vertex 0's column.
					xEdge = y0;
					// When the start vertex is above row 0, both edges and the depth move forward
					// by -x0 rows so that scanning begins at row 0.
					if (x0 < 0.0F) {
						xEdge -= slope20 * x0;
						y0 -= slope01 * x0;
						zEdge -= dzdy * x0;
						x0 = 0.0F;
					}
					// When the middle vertex is above row 0 too, it moves along edge 1-2 to row 0,
					// and the first half then has no rows.
					if (x1 < 0.0F) {
						y1 -= slope12 * x1;
						x1 = 0.0F;
					}
					// This picks which edge is the left end of the span. When x0 == x1, edge 0-1
					// lies in one row and has no slope, so edge 1-2 is compared instead.
					if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
						// Rows are rounded to nearest, so the first half covers [round(x0),
						// round(x1)) and the second [round(x1), round(x2)). E.g. x = 1.4, 3.6, 6.5
						// gives rows 1-3, then 4-6.
						float rowStart2 = (int) (x0 + 0.5F);
						float rowMid = (int) (x1 + 0.5F);
						rowsRemaining2 = (int) (x2 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        // The index can reach clipMax when x0 rounds up, so rowOffsets needs
                        // clipMax + 1 entries. rowOffset is a float, so offsets are exact only
                        // below 2^24.
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        // rowOffset carries on from where the first loop stopped. This counter
                        // form runs exactly rowsRemaining2 times, and never when the count is 0 or
                        // less.
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
                            xEdge += slope20;
                            y1 += slope12;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						// This mirrors the branch above with the span ends swapped.
						float rowStart2 = (int) (x0 + 0.5F);
						float rowMid = (int) (x1 + 0.5F);
						rowsRemaining2 = (int) (x2 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
                            xEdge += slope20;
                            y1 += slope12;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					}
				} else {
					// Here x2 is the middle row. Edge 0-2 (xEdge) gives way to edge 2-1 (y2) after
					// round(x2), while y0 follows the long edge 0-1.
					xEdge = y0;
					if (x0 < 0.0F) {
						xEdge -= slope20 * x0;
						y0 -= slope01 * x0;
						zEdge -= dzdy * x0;
						x0 = 0.0F;
					}
					if (x2 < 0.0F) {
						y2 -= slope12 * x2;
						x2 = 0.0F;
					}
					// When x0 == x2, edge 0-2 has no slope, so edge 2-1 is compared instead.
					if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
						float rowStart2 = (int) (x0 + 0.5F);
						float rowMid = (int) (x2 + 0.5F);
						rowsRemaining2 = (int) (x1 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y2, (int) y0, zEdge, dzdx);
                            y2 += slope12;
                            y0 += slope01;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						float rowStart2 = (int) (x0 + 0.5F);
						float rowMid = (int) (x2 + 0.5F);
						rowsRemaining2 = (int) (x1 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y0, (int) y2, zEdge, dzdx);
                            y2 += slope12;
                            y0 += slope01;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					}
				}
			} else if (x1 <= x2) {
				if (x1 >= clipMax) {
					return;
				}
				if (x2 > clipMax) {
					x2 = clipMax;
				}
				if (x0 > clipMax) {
					x0 = clipMax;
				}
				float zEdge = z1 - dzdx * y1 + dzdx;
				float xEdge;
				float rowsRemaining2;
				float rowsRemaining1;
				float rowOffset;
				if (x2 < x0) {
					xEdge = y1;
					if (x1 < 0.0F) {
						xEdge -= slope01 * x1;
						y1 -= slope12 * x1;
						zEdge -= dzdy * x1;
						x1 = 0.0F;
					}
					if (x2 < 0.0F) {
						y2 -= slope20 * x2;
						x2 = 0.0F;
					}
					if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
						float rowStart2 = (int) (x1 + 0.5F);
						float rowMid = (int) (x2 + 0.5F);
						rowsRemaining2 = (int) (x0 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
                            xEdge += slope01;
                            y2 += slope20;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						float rowStart2 = (int) (x1 + 0.5F);
						float rowMid = (int) (x2 + 0.5F);
						rowsRemaining2 = (int) (x0 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
                            xEdge += slope01;
                            y2 += slope20;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					}
				} else {
					xEdge = y1;
					if (x1 < 0.0F) {
						xEdge -= slope01 * x1;
						y1 -= slope12 * x1;
						zEdge -= dzdy * x1;
						x1 = 0.0F;
					}
					if (x0 < 0.0F) {
						y0 -= slope20 * x0;
						x0 = 0.0F;
					}
					if (slope01 < slope12) {
						float rowStart2 = (int) (x1 + 0.5F);
						float rowMid = (int) (x0 + 0.5F);
						rowsRemaining2 = (int) (x2 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y0, (int) y1, zEdge, dzdx);
                            y0 += slope20;
                            y1 += slope12;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						float rowStart2 = (int) (x1 + 0.5F);
						float rowMid = (int) (x0 + 0.5F);
						rowsRemaining2 = (int) (x2 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y1, (int) y0, zEdge, dzdx);
                            y0 += slope20;
                            y1 += slope12;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					}
				}
			} else {
				// Vertex 2 has the smallest x; the same scheme is rotated once more.
				if (x2 >= clipMax) {
					return;
				}
				if (x0 > clipMax) {
					x0 = clipMax;
				}
				if (x1 > clipMax) {
					x1 = clipMax;
				}
				float zEdge = z2 - dzdx * y2 + dzdx;
				float xEdge;
				float rowsRemaining2;
				float rowsRemaining1;
				float rowOffset;
				if (x0 < x1) {
					xEdge = y2;
					if (x2 < 0.0F) {
						xEdge -= slope12 * x2;
						y2 -= slope20 * x2;
						zEdge -= dzdy * x2;
						x2 = 0.0F;
					}
					if (x0 < 0.0F) {
						y0 -= slope01 * x0;
						x0 = 0.0F;
					}
					if (slope12 < slope20) {
						float rowStart2 = (int) (x2 + 0.5F);
						float rowMid = (int) (x0 + 0.5F);
						rowsRemaining2 = (int) (x1 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
                            xEdge += slope12;
                            y0 += slope01;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						float rowStart2 = (int) (x2 + 0.5F);
						float rowMid = (int) (x0 + 0.5F);
						rowsRemaining2 = (int) (x1 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
                            xEdge += slope12;
                            y0 += slope01;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					}
				} else {
					xEdge = y2;
					if (x2 < 0.0F) {
						xEdge -= slope12 * x2;
						y2 -= slope20 * x2;
						zEdge -= dzdy * x2;
						x2 = 0.0F;
					}
					if (x1 < 0.0F) {
						y1 -= slope01 * x1;
						x1 = 0.0F;
					}
					if (slope12 < slope20) {
						float rowStart2 = (int) (x2 + 0.5F);
						float rowMid = (int) (x1 + 0.5F);
						rowsRemaining2 = (int) (x0 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fillSpan2(pixels, (int) rowOffset, color, 0, (int) y1, (int) y2, zEdge, dzdx);
                            y1 += slope01;
                            y2 += slope20;
                            zEdge += dzdy;
                            rowOffset += (float) rowStride;
                        }
					} else {
						float rowStart2 = (int) (x2 + 0.5F);
						float rowMid = (int) (x1 + 0.5F);
						rowsRemaining2 = (int) (x0 + 0.5F) - rowMid;
						rowsRemaining1 = rowMid - rowStart2;
                        for (rowOffset = rowOffsets[(int) rowStart2];
                             (rowsRemaining1 -= 1.0F) >= 0.0F; rowOffset += (float) rowStride) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
						while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
							fillSpan2(pixels, (int) rowOffset, color, 0, (int) y2, (int) y1, zEdge, dzdx);
							y1 += slope01;
							y2 += slope20;
							zEdge += dzdy;
							rowOffset += (float) rowStride;
						}
					}
				}
			}
		}
	}

}
