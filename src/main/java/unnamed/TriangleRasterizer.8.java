package unnamed;

/**
 * Writes into an int pixel buffer addressed as rowOffsets[row] plus column, with rowStride pixels
 * between consecutive rows.
 */
final class TriangleRasterizer {
	boolean gouraudShading;
	private Object[] painters;
	int[] rowOffsets;
	private int[] pixels;
	private int rowStride;
	private boolean wireframe;
	private int alphaMode;
	private Object[] stages;
	boolean clipEnabled;
	int alpha;
	boolean lowDetail;
	int clipRight;
	int clipMax;

	// Fills a shaded triangle row by row, starting from its topmost vertex.
	final void drawTriangle3(float p_x, float _p_x, float _p_x2, float p_y, float _p_y,
			float _p_y2, float _p_l, float _p_l2, float _p_l3, int z) {
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7]))
					.drawLine(z, (int) p_x, (int) _p_y, (int) _p_x, 71, (int) p_y);
			((Rasterizer) (stages == null ? null : stages[7]))
					.drawLine(z, (int) _p_x, (int) _p_y2, (int) _p_x2, 118, (int) _p_y);
			((Rasterizer) (stages == null ? null : stages[7]))
					.drawLine(z, (int) _p_x2, (int) p_y, (int) p_x, 73, (int) _p_y2);
		} else {
			float p_dy = _p_y - p_y;
			float p_dx = _p_x - p_x;
			float _p_dy = _p_y2 - p_y;
			float _p_dx = _p_x2 - p_x;
			float dl = _p_l2 - _p_l;
			float _dl = _p_l3 - _p_l;
			// Column change per row along each edge. An edge whose two ends share a row gets 0
			// instead of a division by zero.
			float xy_slope;
			if (p_x == _p_x) {
				xy_slope = 0.0F;
			} else {
				xy_slope = ((p_y - _p_y) / (p_x - _p_x));
			}
			float _xy_slope;
			if (_p_x == _p_x2) {
				_xy_slope = 0.0F;
			} else {
				_xy_slope = ((_p_y - _p_y2) / (_p_x - _p_x2));
			}
			float _xy_slope2;
			if (p_x == _p_x2) {
				_xy_slope2 = 0.0F;
			} else {
				_xy_slope2 = ((p_y - _p_y2) / (p_x - _p_x2));
			}
			// Twice the signed area of the triangle in (row, column) space. Zero means the
			// vertices are collinear, so nothing is filled and the divisions below never divide by
			// zero.
			float p_div = (p_dy * _p_dx) - (_p_dy * p_dx);
			if (p_div == 0.0F) {
				return;
			}
			// Solves the shade plane: div_dldx1 is the shade change per column and div_dldx3 the
			// change per row. For example, vertices (row, column, shade) (0,0,0), (0,10,100) and
			// (10,0,50) give p_div 100, div_dldx1 10 and div_dldx3 5.
			float div_dldx = (dl * _p_dx) - (_dl * p_dx);
			float div_dldx1;
			div_dldx1 = div_dldx / p_div;
			float div_dldx2 = (_dl * p_dy) - (dl * _p_dy);
			float div_dldx3;
			div_dldx3 = (div_dldx2 / p_div);
			// The three outer branches take the vertex with the smallest row as the top, with ties
			// going to the earlier vertex. If the top is at or past clipMax nothing is drawn, and
			// the lower vertices are clamped to clipMax so the row loops stop there.
			if (p_x <= _p_x && p_x <= _p_x2) {
				if (p_x >= this.clipMax) {
					return;
				}
				if (_p_x > this.clipMax) {
					_p_x = this.clipMax;
				}
				if (_p_x2 > this.clipMax) {
					_p_x2 = this.clipMax;
				}
				// Shade at column 0 of the top vertex's row, plus one column step of div_dldx1.
				float rowShade = (_p_l - (div_dldx1 * p_y)) + div_dldx1;
				if (_p_x < _p_x2) {
					float _p_y3 = p_y;
					// When the top lies above row 0, both edges and the row shade are advanced by
					// -p_x rows so stepping starts at row 0. For example, a top at row -3 on an
					// edge with slope 2 moves that edge's column by +6.
					if (p_x < 0.0F) {
						_p_y3 -= (_xy_slope2 * p_x);
						p_y -= (xy_slope * p_x);
						rowShade -= (div_dldx3 * p_x);
						p_x = 0.0F;
					}
					// If the middle vertex is also above row 0, its edge restarts at row 0, and
					// the upper loop then runs zero times.
					if (_p_x < 0.0F) {
						_p_y -= (_xy_slope * _p_x);
						_p_x = 0.0F;
					}
					// Orders the two active edges so each span runs from the smaller column to the
					// larger: the edge with the smaller column-per-row slope lies on the left.
					// When the top two vertices share a row, the long edge is compared with the
					// edge leaving the middle vertex instead.
					if ((p_x != _p_x && _xy_slope2 < xy_slope)
							|| (p_x == _p_x && _xy_slope2 > _xy_slope)) {
						// Rows are rounded to the nearest integer. Rows from round(top) up to but
						// not including round(middle) use the upper edge pair, then rows up to
						// round(bottom) use the lower pair. For example, rows 2.3, 5.6 and 9.4
						// give 4 upper rows (2 to 5) and 3 lower rows (6 to 8). Row 9 is not
						// filled, so two triangles meeting at that boundary do not both fill it.
						// Adding 0.5 rounds to nearest only for non-negative rows, which the
						// clamping to 0 guarantees.
						float top_line_y = (int) (p_x + 0.5F);
						float mid_line_y = (int) (_p_x + 0.5F);
						float top_heightBis = (int) (_p_x2 + 0.5F) - mid_line_y;
						float top_height = mid_line_y - top_line_y;
						// rowOffsets needs an entry for every row from 0 to clipMax, because the
						// top row is at least 0 after clamping and rounds to at most clipMax.
						float pixelOffset = this.rowOffsets[(int) top_line_y];
						// The `(h -= 1) >= 0` test runs the body h times, and not at all for a
						// zero or negative height, such as when the top and middle round to the
						// same row.
						while ((top_height -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) p_y, rowShade, div_dldx1);
							_p_y3 += _xy_slope2;
							p_y += xy_slope;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						while ((top_heightBis -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y, rowShade, div_dldx1);
							_p_y3 += _xy_slope2;
							_p_y += _xy_slope;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						return;
					}
					float top_line_y = (int) (p_x + 0.5F);
					float mid_line_y = (int) (_p_x + 0.5F);
					float top_heightBis = (int) (_p_x2 + 0.5F) - mid_line_y;
					float top_height = mid_line_y - top_line_y;
					float pixelOffset = this.rowOffsets[(int) top_line_y];
					while ((top_height -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y3, rowShade, div_dldx1);
						_p_y3 += _xy_slope2;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) _p_y3, rowShade, div_dldx1);
						_p_y3 += _xy_slope2;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					return;
				}
				float _p_x3 = p_y;
				if (p_x < 0.0F) {
					_p_x3 -= (_xy_slope2 * p_x);
					p_y -= (xy_slope * p_x);
					rowShade -= (div_dldx3 * p_x);
					p_x = 0.0F;
				}
				if (_p_x2 < 0.0F) {
					_p_y2 -= (_xy_slope * _p_x2);
					_p_x2 = 0.0F;
				}
				if ((p_x != _p_x2 && _xy_slope2 < xy_slope)
						|| (p_x == _p_x2 && _xy_slope > xy_slope)) {
					float top_line_y = (int) (p_x + 0.5F);
					float mid_line_y = (int) (_p_x2 + 0.5F);
					float top_heightBis = (int) (_p_x + 0.5F) - mid_line_y;
					float top_height = mid_line_y - top_line_y;
					float pixelOffset = this.rowOffsets[(int) top_line_y];
					while ((top_height -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_x3, (int) p_y, rowShade, div_dldx1);
						_p_x3 += _xy_slope2;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) p_y, rowShade, div_dldx1);
						_p_y2 += _xy_slope;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					return;
				}
				float top_line_y = (int) (p_x + 0.5F);
				float mid_line_y = (int) (_p_x2 + 0.5F);
				float top_heightBis = (int) (_p_x + 0.5F) - mid_line_y;
				float top_height = mid_line_y - top_line_y;
				float pixelOffset = this.rowOffsets[(int) top_line_y];
				while ((top_height -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_x3, rowShade, div_dldx1);
					_p_x3 += _xy_slope2;
					p_y += xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y2, rowShade, div_dldx1);
					_p_y2 += _xy_slope;
					p_y += xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				return;
			}
			if (_p_x <= _p_x2) {
				if (_p_x >= this.clipMax) {
					return;
				}
				if (_p_x2 > this.clipMax) {
					_p_x2 = this.clipMax;
				}
				if (p_x > this.clipMax) {
					p_x = this.clipMax;
				}
				float rowShade = (_p_l2 - (div_dldx1 * _p_y)) + div_dldx1;
				if (_p_x2 < p_x) {
					float p_yBis = _p_y;
					if (_p_x < 0.0F) {
						p_yBis -= (xy_slope * _p_x);
						_p_y -= (_xy_slope * _p_x);
						rowShade -= (div_dldx3 * _p_x);
						_p_x = 0.0F;
					}
					if (_p_x2 < 0.0F) {
						_p_y2 -= (_xy_slope2 * _p_x2);
						_p_x2 = 0.0F;
					}
					if ((_p_x != _p_x2 && xy_slope < _xy_slope)
							|| (_p_x == _p_x2 && xy_slope > _xy_slope2)) {
						float top_line_y = (int) (_p_x + 0.5F);
						float mid_line_y = (int) (_p_x2 + 0.5F);
						float top_heightBis = (int) (p_x + 0.5F) - mid_line_y;
						float top_height = mid_line_y - top_line_y;
						float pixelOffset = this.rowOffsets[(int) top_line_y];
						while ((top_height -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y, rowShade, div_dldx1);
							p_yBis += xy_slope;
							_p_y += _xy_slope;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						while ((top_heightBis -= 1.0F) >= 0.0F) {
							drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y2, rowShade, div_dldx1);
							p_yBis += xy_slope;
							_p_y2 += _xy_slope2;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						return;
					}
					float top_line_y = (int) (_p_x + 0.5F);
					float mid_line_y = (int) (_p_x2 + 0.5F);
					float top_heightBis = (int) (p_x + 0.5F) - mid_line_y;
					float top_height = mid_line_y - top_line_y;
					float pixelOffset = this.rowOffsets[(int) top_line_y];
					while ((top_height -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_yBis, rowShade, div_dldx1);
						p_yBis += xy_slope;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) p_yBis, rowShade, div_dldx1);
						p_yBis += xy_slope;
						_p_y2 += _xy_slope2;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					return;
				}
				float p_yBis = _p_y;
				if (_p_x < 0.0F) {
					p_yBis -= (xy_slope * _p_x);
					_p_y -= (_xy_slope * _p_x);
					rowShade -= (div_dldx3 * _p_x);
					_p_x = 0.0F;
				}
				if (p_x < 0.0F) {
					p_y -= (_xy_slope2 * p_x);
					p_x = 0.0F;
				}
				if (xy_slope < _xy_slope) {
					float top_line_y = (int) (_p_x + 0.5F);
					float mid_line_y = (int) (p_x + 0.5F);
					float top_heightBis = (int) (_p_x2 + 0.5F) - mid_line_y;
					float top_height = mid_line_y - top_line_y;
					float pixelOffset = this.rowOffsets[(int) top_line_y];
					while ((top_height -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y, rowShade, div_dldx1);
						p_yBis += xy_slope;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y, rowShade, div_dldx1);
						p_y += _xy_slope2;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					return;
				}
				float top_line_y = (int) (_p_x + 0.5F);
				float mid_line_y = (int) (p_x + 0.5F);
				float top_heightBis = (int) (_p_x2 + 0.5F) - mid_line_y;
				float top_height = mid_line_y - top_line_y;
				float pixelOffset = this.rowOffsets[(int) top_line_y];
				while ((top_height -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_yBis, rowShade, div_dldx1);
					p_yBis += xy_slope;
					_p_y += _xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_y, rowShade, div_dldx1);
					p_y += _xy_slope2;
					_p_y += _xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				return;
			}
			if (_p_x2 >= this.clipMax) {
				return;
			}
			if (p_x > this.clipMax) {
				p_x = this.clipMax;
			}
			if (_p_x > this.clipMax) {
				_p_x = this.clipMax;
			}
			float rowShade = (_p_l3 - (div_dldx1 * _p_y2)) + div_dldx1;
			if (p_x < _p_x) {
				float _p_y3 = _p_y2;
				if (_p_x2 < 0.0F) {
					_p_y3 -= (_xy_slope * _p_x2);
					_p_y2 -= (_xy_slope2 * _p_x2);
					rowShade -= (div_dldx3 * _p_x2);
					_p_x2 = 0.0F;
				}
				if (p_x < 0.0F) {
					p_y -= (xy_slope * p_x);
					p_x = 0.0F;
				}
				if (_xy_slope < _xy_slope2) {
					float top_line_y = (int) (_p_x2 + 0.5F);
					float mid_line_y = (int) (p_x + 0.5F);
					float top_heightBis = (int) (_p_x + 0.5F) - mid_line_y;
					float top_height = mid_line_y - top_line_y;
					float pixelOffset = this.rowOffsets[(int) top_line_y];
					while ((top_height -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y2, rowShade, div_dldx1);
						_p_y3 += _xy_slope;
						_p_y2 += _xy_slope2;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) p_y, rowShade, div_dldx1);
						_p_y3 += _xy_slope;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					return;
				}
				float top_line_y = (int) (_p_x2 + 0.5F);
				float mid_line_y = (int) (p_x + 0.5F);
				float top_heightBis = (int) (_p_x + 0.5F) - mid_line_y;
				float top_height = mid_line_y - top_line_y;
				float pixelOffset = this.rowOffsets[(int) top_line_y];
				while ((top_height -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y3, rowShade, div_dldx1);
					_p_y3 += _xy_slope;
					_p_y2 += _xy_slope2;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y3, rowShade, div_dldx1);
					_p_y3 += _xy_slope;
					p_y += xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				return;
			}
			float _p_y3 = _p_y2;
			if (_p_x2 < 0.0F) {
				_p_y3 -= (_xy_slope * _p_x2);
				_p_y2 -= (_xy_slope2 * _p_x2);
				rowShade -= (div_dldx3 * _p_x2);
				_p_x2 = 0.0F;
			}
			if (_p_x < 0.0F) {
				_p_y -= (xy_slope * _p_x);
				_p_x = 0.0F;
			}
			if (_xy_slope < _xy_slope2) {
				float top_line_y = (int) (_p_x2 + 0.5F);
				float mid_line_y = (int) (_p_x + 0.5F);
				float top_heightBis = (int) (p_x + 0.5F) - mid_line_y;
				float top_height = mid_line_y - top_line_y;
				float pixelOffset = this.rowOffsets[(int) top_line_y];
				while ((top_height -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y2, rowShade, div_dldx1);
					_p_y3 += _xy_slope;
					_p_y2 += _xy_slope2;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) _p_y2, rowShade, div_dldx1);
					_p_y += xy_slope;
					_p_y2 += _xy_slope2;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				return;
			}
			float top_line_y = (int) (_p_x2 + 0.5F);
			float mid_line_y = (int) (_p_x + 0.5F);
			float top_heightBis = (int) (p_x + 0.5F) - mid_line_y;
			float top_height = mid_line_y - top_line_y;
			float pixelOffset = this.rowOffsets[(int) top_line_y];
			while ((top_height -= 1.0F) >= 0.0F) {
				drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y3, rowShade, div_dldx1);
				_p_y3 += _xy_slope;
				_p_y2 += _xy_slope2;
				rowShade += div_dldx3;
				pixelOffset += (float) this.rowStride;
			}
			while ((top_heightBis -= 1.0F) >= 0.0F) {
				drawShadedSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y, rowShade, div_dldx1);
				_p_y += xy_slope;
				_p_y2 += _xy_slope2;
				rowShade += div_dldx3;
				pixelOffset += (float) this.rowStride;
			}
		}
	}

	/**
	 * Writes one horizontal run of colour-table entries for columns p_x up to, but not including,
	 * _p_x in the row starting at pixelOffset. The shade index is _p_l at column 0 and grows by
	 * div_dldx per column.
	 */
	private final void drawSpan(int[] pixels, int pixelOffset, int rgb, int p_zs,
			int p_x, int _p_x, float _p_l, float div_dldx, float _dl, float _p_z) {
		// With clipEnabled, the right end is clamped to clipRight and the left end to 0. Without
		// it, both ends are written as given, so the caller must keep them inside the row.
		if (this.clipEnabled) {
			if (_p_x > this.clipRight) {
				_p_x = this.clipRight;
			}
			if (p_x < 0) {
				p_x = 0;
			}
		}
		// Empty or reversed spans draw nothing. Past this point at least one pixel is written,
		// which the do-while loops below depend on.
		if (p_x >= _p_x) {
			return;
		}
		// Starts one before the first pixel because every write pre-increments offset.
		int offset = pixelOffset + (p_x - 1);
		// Moves the shade to column p_x, so clipping the left end keeps the gradient aligned with
		// the unclipped span.
		_p_l = (_p_l + (div_dldx * p_x));
		// painters[26] must hold a non-empty boolean[], or the cast or the index throws.
		if (((boolean[]) ((boolean[]) this.painters[26]))[0]) {
			// low detail: one colour lookup per four pixels
			if (this.lowDetail) {
				// For example, a 10-pixel span gives 2 blocks of 4 pixels with one lookup each,
				// and the 2 leftover pixels share a third lookup. The step is multiplied by 4 to
				// match the block width.
				int width = _p_x - p_x >> 2;
				div_dldx *= 4.0F;
				// With alpha 0, table colours are written directly and the existing pixel is never
				// read.
				if (this.alpha == 0) {
					if (width > 0) {
						do {
							// Only the low 16 bits of the shade are used, so ColorTable.colors
							// must cover indices 0 to 65535.
							p_zs = ColorTable.colors[(int) _p_l & 0xffff];
							_p_l += div_dldx;
							offset++;
							pixels[offset] = p_zs;
							offset++;
							pixels[offset] = p_zs;
							offset++;
							pixels[offset] = p_zs;
							offset++;
							pixels[offset] = p_zs;
						} while (--width > 0);
					}
					p_zs = _p_x - p_x & 3;
					if (p_zs > 0) {
						rgb = ColorTable.colors[(int) _p_l & 0xffff];
						do {
							offset++;
							pixels[offset] = rgb;
						} while (--p_zs > 0);
					}
				} else {
					// The new colour is weighted by 256 - alpha and the existing pixel by alpha,
					// both divided by 256. Red and blue are scaled together under 0xff00ff and
					// green alone under 0xff00. An 8-bit channel times at most 256 fits in 16
					// bits, so the products do not spill into a neighbouring channel. With alpha
					// in 0..256 the weights sum to 256, so each blended channel stays at most 255
					// and the addition cannot carry. For example, alpha 64 with new 200 and old
					// 100 gives 150 + 25 = 175. The top byte is dropped.
					int shade = 256 - this.alpha;
					int alphaCurrent = this.alpha;
					if (width > 0) {
						do {
							int rgbCurrent = ColorTable.colors[(int) _p_l & 0xffff];
							_p_l += div_dldx;
							rgbCurrent = (((rgbCurrent & 0xff00ff) * shade >> 8 & 0xff00ff)
									+ ((rgbCurrent & 0xff00) * shade >> 8 & 0xff00));
							offset++;
							int existingBis = pixels[offset];
							pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
									+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
							offset++;
							existingBis = pixels[offset];
							pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
									+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
							offset++;
							existingBis = pixels[offset];
							pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
									+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
							offset++;
							existingBis = pixels[offset];
							pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
									+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
						} while (--width > 0);
					}
					width = _p_x - p_x & 3;
					if (width > 0) {
						rgb = ColorTable.colors[(int) _p_l & 0xffff];
						rgb = (((rgb & 0xff00ff) * shade >> 8 & 0xff00ff) + ((rgb & 0xff00)
								* shade >> 8 & 0xff00));
						do {
							offset++;
							int existing = pixels[offset];
							p_zs = (rgb + ((existing & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff) + ((existing & 0xff00)
									* alphaCurrent >> 8 & 0xff00));
							pixels[offset] = p_zs;
						} while (--width > 0);
					}
				}
			} else {
				// _p_x now holds the pixel count, and the do-while writes exactly that many
				// pixels.
				_p_x -= p_x;
				if (this.alpha == 0) {
					do {
						offset++;
						pixels[offset] = ColorTable.colors[(int) _p_l & 0xffff];
						_p_l += div_dldx;
					} while (--_p_x > 0);
				} else {
					// Same blend as the low-detail path: the new colour is weighted by 256 - alpha
					// and the existing pixel by alpha.
					int alphaCurrent = 256 - this.alpha;
					int shade = this.alpha;
					do {
						offset++;
						int rgbCurrent = ColorTable.colors[(int) _p_l & 0xffff];
						rgbCurrent = (((rgbCurrent & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
								+ ((rgbCurrent & 0xff00) * alphaCurrent >> 8 & 0xff00));
						p_zs = pixels[offset];
						p_zs = (rgbCurrent + ((p_zs & 0xff00ff) * shade >> 8 & 0xff00ff) + ((p_zs & 0xff00)
								* shade >> 8 & 0xff00));
						pixels[offset] = p_zs;
						_p_l += div_dldx;
					} while (--_p_x > 0);
				}
			}
		} else if (this.lowDetail) {
			// Same four-pixel grouping as the branch above, used when painters[26][0] is false.
			int width = _p_x - p_x >> 2;
			div_dldx *= 4.0F;
			if (this.alpha == 0) {
				if (width > 0) {
					do {
						p_zs = ColorTable.colors[(int) _p_l & 0xffff];
						_p_l += div_dldx;
						offset++;
						pixels[offset] = p_zs;
						offset++;
						pixels[offset] = p_zs;
						offset++;
						pixels[offset] = p_zs;
						offset++;
						pixels[offset] = p_zs;
					} while (--width > 0);
				}
				p_zs = _p_x - p_x & 3;
				if (p_zs > 0) {
					rgb = ColorTable.colors[(int) _p_l & 0xffff];
					do {
						offset++;
						pixels[offset] = rgb;
					} while (--p_zs > 0);
				}
			} else {
				int shade = 256 - this.alpha;
				int alphaCurrent = this.alpha;
				if (width > 0) {
					do {
						int rgbCurrent = ColorTable.colors[(int) _p_l & 0xffff];
						_p_l += div_dldx;
						rgbCurrent = (((rgbCurrent & 0xff00ff) * shade >> 8 & 0xff00ff)
								+ ((rgbCurrent & 0xff00) * shade >> 8 & 0xff00));
						offset++;
						int existingBis = pixels[offset];
						pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
								+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
						offset++;
						existingBis = pixels[offset];
						pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
								+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
						offset++;
						existingBis = pixels[offset];
						pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
								+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
						offset++;
						existingBis = pixels[offset];
						pixels[offset] = rgbCurrent + ((existingBis & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
								+ ((existingBis & 0xff00) * alphaCurrent >> 8 & 0xff00);
					} while (--width > 0);
				}
				width = _p_x - p_x & 3;
				if (width > 0) {
					rgb = ColorTable.colors[(int) _p_l & 0xffff];
					rgb = (((rgb & 0xff00ff) * shade >> 8 & 0xff00ff) + ((rgb & 0xff00)
							* shade >> 8 & 0xff00));
					do {
						offset++;
						int existing = pixels[offset];
						p_zs = (rgb + ((existing & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff) + ((existing & 0xff00)
								* alphaCurrent >> 8 & 0xff00));
						pixels[offset] = p_zs;
					} while (--width > 0);
				}
			}
		} else {
			_p_x -= p_x;
			if (this.alpha == 0) {
				do {
					offset++;
					pixels[offset] = ColorTable.colors[(int) _p_l & 0xffff];
					_p_l += div_dldx;
				} while (--_p_x > 0);
			} else {
				int alphaCurrent = 256 - this.alpha;
				int shade = this.alpha;
				do {
					offset++;
					int rgbCurrent = ColorTable.colors[(int) _p_l & 0xffff];
					rgbCurrent = (((rgbCurrent & 0xff00ff) * alphaCurrent >> 8 & 0xff00ff)
							+ ((rgbCurrent & 0xff00) * alphaCurrent >> 8 & 0xff00));
					p_zs = pixels[offset];
					p_zs = (rgbCurrent + ((p_zs & 0xff00ff) * shade >> 8 & 0xff00ff) + ((p_zs & 0xff00)
							* shade >> 8 & 0xff00));
					pixels[offset] = p_zs;
					_p_l += div_dldx;
				} while (--_p_x > 0);
			}
		}
	}
}
