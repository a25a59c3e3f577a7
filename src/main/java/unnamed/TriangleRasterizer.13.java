package unnamed;

/**
 * Rasterizes triangles into pixels row by row. The x coordinates pick the row through rowOffsets,
 * and the y coordinates give positions within a row.
 */
final class TriangleRasterizer {
  int clipMax;
  int[] rowOffsets;
  private int[] pixels;
  private int rowStride;

  // Fills the triangle row by row, or only outlines it in wireframe mode.
  final void drawTriangle3(
      float x0,
      float x1,
      float x2,
      float y0,
      float y1,
      float y2,
      float u0,
      float u1,
      float u2,
      float t0,
      float t1,
      float t2) {
    // Each slope is the change of y per row along one edge: topSlope for edge 1–2, middleSlope for
    // edge 0–1, bottomSlope for edge 0–2.
    float topSlope;
    float middleSlope;
    float bottomSlope;
    // Wireframe draws the three edges in the color found in TextureTable.texels at the low 16 bits
    // of t0. The u values and the interpolation below are not used here.
    if (wireframe) {
      ((LineRenderer) stages[7]).drawLine(TextureTable.texels[(int) t0 & 0xffff], (int) x0, (int) y1, (int) x1, 84, (int) y0);
      ((LineRenderer) stages[7]).drawLine(TextureTable.texels[(int) t0 & 0xffff], (int) x1, (int) y2, (int) x2, 90, (int) y1);
      ((LineRenderer) stages[7]).drawLine(TextureTable.texels[(int) t0 & 0xffff], (int) x2, (int) y0, (int) x0, 74, (int) y2);
    } else {
      float dy10 = y1 - y0;
      float dx10 = x1 - x0;
      float dy20 = y2 - y0;
      float dx20 = x2 - x0;
      float dt10 = t1 - t0;
      float dt20 = t2 - t0;
      float du10 = u1 - u0;
      float du20 = u2 - u0;
      // An edge with no row extent gets slope 0 so nothing divides by zero. Such an edge covers no
      // rows, so its value only matters in the flat-edge tie-breaks below.
      topSlope = x2 == x1 ? 0.0F : (y2 - y1) / (x2 - x1);
      middleSlope = x1 == x0 ? 0.0F : dy10 / dx10;
      bottomSlope = x2 == x0 ? 0.0F : dy20 / dx20;
      // A zero determinant means the three vertices are collinear in the (x, y) plane, so the
      // triangle has no area and nothing is drawn.
      float determinant = dy10 * dx20 - dy20 * dx10;
      if (determinant == 0.0F) {
        return;
      }
      // These solve t = a*y + b*x through the three vertices. dtdx and dudx are the change per
      // step along y (within a row), and dtdy and dudy are the change per row.
      float dtdx = (dt10 * dx20 - dt20 * dx10) / determinant;
      float dtdy = (dt20 * dy10 - dt10 * dy20) / determinant;
      float dudx = (du10 * dx20 - du20 * dx10) / determinant;
      float dudy = (du20 * dy10 - du10 * dy20) / determinant;
      // The three branches start from whichever vertex has the smallest x (0, then 1, then 2), so
      // rows are always walked downward from the top vertex.
      if (x0 <= x1 && x0 <= x2) {
        // The top row is already at or past clipMax, so the whole triangle lies outside the
        // drawable rows.
        if (x0 >= clipMax) {
          return;
        }
        // Clamping the lower vertices to clipMax only shortens the row counts. The edge positions
        // keep their slopes, and the last row drawn is clipMax - 1.
        if (x1 > clipMax) {
          x1 = clipMax;
        }
        if (x2 > clipMax) {
          x2 = clipMax;
        }
        // This is t extrapolated along the row to y = 0, plus one y step. Example: t0 = 10, y0 =
        // 4, dtdx = 2 gives 10 - 8 + 2 = 4.
        float tStart = t0 - dtdx * y0 + dtdx;
        float uStart = u0 - dudx * y0 + dudx;
        if (x1 < x2) {
          float xCursor = y0;
          // A top vertex above row 0 advances both edge positions and both start values by the -x0
          // rows skipped, then starts at row 0. Example: x0 = -3 with bottomSlope = 2 moves
          // xCursor 6 to the right.
          if (x0 < 0.0F) {
            xCursor -= bottomSlope * x0;
            y0 -= middleSlope * x0;
            tStart -= dtdy * x0;
            uStart -= dudy * x0;
            x0 = 0.0F;
          }
          // The middle vertex slides along its own edge to row 0 in the same way, so the second
          // phase starts on the visible part.
          if (x1 < 0.0F) {
            y1 -= topSlope * x1;
            x1 = 0.0F;
          }
          // Picks which edge is the left end of each span. When a first phase exists, the edge
          // with the smaller slope is on the left. When x0 == x1, both edges meet at vertex 2, so
          // the one with the larger slope must start further left.
          if (x0 != x1 && bottomSlope < middleSlope || x0 == x1 && bottomSlope > topSlope) {
            // Rows round to the nearest integer, which is valid because every x is now at least 0.
            // Example: x0 = 2.4 and x1 = 5.6 give rows 2 through 5, which is four spans before the
            // second phase.
            int row = (int) (x0 + 0.5F);
            int midRows = (int) (x1 + 0.5F);
            int botRows = (int) (x2 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = this.rowOffsets[row];
            // A count of zero or below makes this loop run zero times.
            while (--rowsLeft >= 0) {
              this.drawSpan(this.pixels, (int) offset, 0, 0, (int) xCursor, (int) y0, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            // The second phase keeps the long edge at its current position and switches the other
            // span end to the edge leaving the middle vertex.
            while (--botRows >= 0) {
              this.drawSpan(this.pixels, (int) offset, 0, 0, (int) xCursor, (int) y1, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int rowx = (int) (x0 + 0.5F);
            int midRows = (int) (x1 + 0.5F);
            int botRows = (int) (x2 + 0.5F) - midRows;
            int rowsLeft = midRows - rowx;
            float offset = rowOffsets[rowx];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y0, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y1, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        } else {
          float xCursor = y0;
          if (x0 < 0.0F) {
            xCursor -= bottomSlope * x0;
            y0 -= middleSlope * x0;
            tStart -= dtdy * x0;
            uStart -= dudy * x0;
            x0 = 0.0F;
          }
          if (x2 < 0.0F) {
            y2 -= topSlope * x2;
            x2 = 0.0F;
          }
          if (x0 != x2 && bottomSlope < middleSlope || x0 == x2 && topSlope > middleSlope) {
            int row = (int) (x0 + 0.5F);
            int midRows = (int) (x2 + 0.5F);
            int botRows = (int) (x1 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y0, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y2, (int) y0, tStart, dtdx, uStart, dudx);
              y2 += topSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int rowx = (int) (x0 + 0.5F);
            int midRowsx = (int) (x2 + 0.5F);
            int botRows = (int) (x1 + 0.5F) - midRowsx;
            int rowsLeft = midRowsx - rowx;
            float offset = rowOffsets[rowx];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y0, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += bottomSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y0, (int) y2, tStart, dtdx, uStart, dudx);
              y2 += topSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        }
      } else if (x1 <= x2) {
        // Vertex 1 is topmost here. The checks mirror the first branch with the vertex roles
        // rotated.
        if (x1 >= clipMax) {
          return;
        }
        if (x2 > clipMax) {
          x2 = clipMax;
        }
        if (x0 > clipMax) {
          x0 = clipMax;
        }
        // Same start value as in the first branch, built from vertex 1 because it is the top
        // vertex here.
        float tStart = t1 - dtdx * y1 + dtdx;
        float uStart = u1 - dudx * y1 + dudx;
        if (x2 < x0) {
          float xCursor = y1;
          if (x1 < 0.0F) {
            xCursor -= middleSlope * x1;
            y1 -= topSlope * x1;
            tStart -= dtdy * x1;
            uStart -= dudy * x1;
            x1 = 0.0F;
          }
          if (x2 < 0.0F) {
            y2 -= bottomSlope * x2;
            x2 = 0.0F;
          }
          if (x1 != x2 && middleSlope < topSlope || x1 == x2 && middleSlope > bottomSlope) {
            int row = (int) (x1 + 0.5F);
            int midRows = (int) (x2 + 0.5F);
            int botRows = (int) (x0 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y1, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y2, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int rowx = (int) (x1 + 0.5F);
            int midRows = (int) (x2 + 0.5F);
            int botRows = (int) (x0 + 0.5F) - midRows;
            int rowsLeft = midRows - rowx;
            float offset = rowOffsets[rowx];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y1, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y2, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        } else {
          float xCursor = y1;
          if (x1 < 0.0F) {
            xCursor -= middleSlope * x1;
            y1 -= topSlope * x1;
            tStart -= dtdy * x1;
            uStart -= dudy * x1;
            x1 = 0.0F;
          }
          if (x0 < 0.0F) {
            y0 -= bottomSlope * x0;
            x0 = 0.0F;
          }
          if (middleSlope < topSlope) {
            int row = (int) (x1 + 0.5F);
            int midRows = (int) (x0 + 0.5F);
            int botRows = (int) (x2 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y1, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y0, (int) y1, tStart, dtdx, uStart, dudx);
              y0 += bottomSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int rowx = (int) (x1 + 0.5F);
            int midRowsx = (int) (x0 + 0.5F);
            int botRows = (int) (x2 + 0.5F) - midRowsx;
            int rowsLeft = midRowsx - rowx;
            float offset = rowOffsets[rowx];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y1, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += middleSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y1, (int) y0, tStart, dtdx, uStart, dudx);
              y0 += bottomSlope;
              y1 += topSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        }
      } else {
        // Only reached when x2 is strictly smaller than both x0 and x1, so vertex 2 is the top
        // vertex.
        if (x2 >= clipMax) {
          return;
        }
        if (x0 > clipMax) {
          x0 = clipMax;
        }
        if (x1 > clipMax) {
          x1 = clipMax;
        }
        // Same start value again, built from vertex 2.
        float tStart = t2 - dtdx * y2 + dtdx;
        float uStart = u2 - dudx * y2 + dudx;
        if (x0 < x1) {
          float xCursor = y2;
          if (x2 < 0.0F) {
            xCursor -= topSlope * x2;
            y2 -= bottomSlope * x2;
            tStart -= dtdy * x2;
            uStart -= dudy * x2;
            x2 = 0.0F;
          }
          if (x0 < 0.0F) {
            y0 -= middleSlope * x0;
            x0 = 0.0F;
          }
          if (topSlope < bottomSlope) {
            int row = (int) (x2 + 0.5F);
            int midRows = (int) (x0 + 0.5F);
            int botRows = (int) (x1 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y2, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y0, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int rowx = (int) (x2 + 0.5F);
            int midRowsx = (int) (x0 + 0.5F);
            int botRows = (int) (x1 + 0.5F) - midRowsx;
            int rowsLeft = midRowsx - rowx;
            float offset = rowOffsets[rowx];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y2, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y0, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y0 += middleSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        } else {
          float xCursor = y2;
          if (x2 < 0.0F) {
            xCursor -= topSlope * x2;
            y2 -= bottomSlope * x2;
            tStart -= dtdy * x2;
            uStart -= dudy * x2;
            x2 = 0.0F;
          }
          if (x1 < 0.0F) {
            y1 -= middleSlope * x1;
            x1 = 0.0F;
          }
          if (topSlope < bottomSlope) {
            int row = (int) (x2 + 0.5F);
            int midRows = (int) (x1 + 0.5F);
            int botRows = (int) (x0 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) xCursor, (int) y2, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y1, (int) y2, tStart, dtdx, uStart, dudx);
              y1 += middleSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          } else {
            int row = (int) (x2 + 0.5F);
            int midRows = (int) (x1 + 0.5F);
            int botRows = (int) (x0 + 0.5F) - midRows;
            int rowsLeft = midRows - row;
            float offset = rowOffsets[row];
            while (--rowsLeft >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y2, (int) xCursor, tStart, dtdx, uStart, dudx);
              xCursor += topSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
            while (--botRows >= 0) {
              drawSpan(pixels, (int) offset, 0, 0, (int) y2, (int) y1, tStart, dtdx, uStart, dudx);
              y1 += middleSlope;
              y2 += bottomSlope;
              tStart += dtdy;
              uStart += dudy;
              offset += rowStride;
            }
          }
        }
      }
    }
  }

  private Object[] stages;
  private boolean wireframe;
  float brightness;
  private int alphaMode;
}
