package unnamed;

// Triangle rasterizer. Walks the two edges of each half of the triangle scanline by
// scanline and fills each row through drawTexturedSpan2, interpolating two per-vertex
// attributes across the triangle with plane gradients. Rows at or below clipMax are
// clipped, as are rows above zero.
final class TriangleRasterizer {

   private int[] scratch;

   // Rows at or below this value are not drawn.
   int clipMax;

   // Offset into the pixel buffer of the start of each row.
   int[] rowOffsets;

   private float[] depthBuffer;

   // Destination pixel buffer.
   private int[] pixels;

   // Number of pixels per row.
   private int rowStride;

   // When set, only the three edges are drawn, through the renderer at stages[7].
   private boolean wireframe;

   private int cursor = 0;
   private int state;
   private Object[] stages;


   // Fills the triangle with vertices (x0, y0), (x1, y1), (x2, y2); u and v are the two
   // per-vertex attributes interpolated across it.
   final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2,
                           float v0, float v1, float v2, float u0, float u1, float u2) {
      // All three edges take their colour from u0 alone; the index is the low 16 bits of its
      // truncated value, so it always lies in 0..65535.
      if (wireframe) {
         ((Canvas2) (stages == null ? null : stages[7])).drawEdge(Palette.colors[(int) u0 & 0xffff], (int) y0, (int) x1, (int) y1, 80, (int) x0);
         ((Canvas2) (stages == null ? null : stages[7])).drawEdge(Palette.colors[(int) u0 & 0xffff], (int) y1, (int) x2, (int) y2, 72, (int) x1);
         ((Canvas2) (stages == null ? null : stages[7])).drawEdge(Palette.colors[(int) u0 & 0xffff], (int) y2, (int) x0, (int) y0, 78, (int) x2);
         return;
      }
      // Every slope and gradient is taken from the coordinates as passed, before any clamping to 0
      // or clipMax below. Clamping first would change the slopes and the attribute planes.
      float dx01 = x1 - x0;
      float dy01 = y1 - y0;
      float dx02 = x2 - x0;
      float dy02 = y2 - y0;
      float du01 = u1 - u0;
      float du02 = u2 - u0;
      float dv01 = v1 - v0;
      float dv02 = v2 - v0;
      float slope12 = 0.0F;
      if (y2 != y1)
         slope12 = (x2 - x1) / (y2 - y1);
      float slope01 = 0.0F;
      if (y1 != y0)
         slope01 = dx01 / dy01;
      float slope02 = 0.0F;
      if (y2 != y0)
         slope02 = dx02 / dy02;
      // det is twice the signed area of the triangle. When it is zero the vertices are collinear
      // and the gradients below would divide by zero, so nothing is drawn. A slope whose edge has
      // zero height stays 0.
      float det = dx01 * dy02 - dx02 * dy01;
      if (det == 0.0F)
         return;
      // The attribute plane is solved from the two edges out of vertex 0. For (0,0), (4,0), (0,2)
      // with u = 0, 8, 0: det = 8, duDx = (8*2 - 0)/8 = 2, duDy = (0*4 - 8*0)/8 = 0.
      float duDx = (du01 * dy02 - du02 * dy01) / det;
      float duDy = (du02 * dx01 - du01 * dx02) / det;
      float dvDx = (dv01 * dy02 - dv02 * dy01) / det;
      float dvDy = (dv02 * dx01 - dv01 * dx02) / det;

      // On equal heights vertex 0 is taken as the top, then vertex 1.
      if (y0 <= y1 && y0 <= y2) {
         // vertex 0 is the top one
         if (y0 >= clipMax)
            return;
         // Clamping the lower vertices makes the row counts stop before row clipMax. Their x
         // values are left alone because the edges are walked down from the top and never reach
         // them.
         if (y1 > clipMax)
            y1 = clipMax;
         if (y2 > clipMax)
            y2 = clipMax;
         // u and v hold the attribute value at column 1 of the current row, u0 + duDx*(1 - x0),
         // not at an edge. For x0 = 3, u0 = 10, duDx = 2 this gives u = 6. Since they do not
         // follow the edges, each row only adds duDy and dvDy.
         float u = u0 - duDx * x0 + duDx;
         float v = v0 - dvDx * x0 + dvDx;
         if (y1 < y2) {
            float xb = x0;
            // advance both edges past the rows above the top of the buffer
            if (y0 < 0.0F) {
               // Moving the top down to row 0 steps each edge -y0 rows along its own slope. With
               // y0 = -3 and slope02 = 0.5, xb moves right by 1.5.
               xb -= slope02 * y0;
               x0 -= slope01 * y0;
               u -= duDy * y0;
               v -= dvDy * y0;
               y0 = 0.0F;
            }
            // The middle vertex is moved along edge 1-2 to row 0, so the lower half starts from
            // the right x.
            if (y1 < 0.0F) {
               x1 -= slope12 * y1;
               y1 = 0.0F;
            }
            // This decides which edge gives the left end of each span, so the smaller x is passed
            // first. Edge 0-2 is on the left when its slope is smaller. With a flat top (y0 == y1,
            // which also happens once both were clipped to 0) the upper half is empty. The edges
            // then meet at vertex 2, so edge 0-2 is on the left when its slope is the larger one.
            if (y0 != y1 && slope02 < slope01 || y0 == y1 && slope02 > slope12) {
               // Rows are rounded to the nearest integer, and each half covers its top row up to,
               // but not including, its bottom row. y0 = 2.3 and y1 = 5.7 give rows 2 to 5, four
               // rows.
               float startRow = (int) (y0 + 0.5F);
               float midRow = (int) (y1 + 0.5F);
               float lowerRows = (int) (y2 + 0.5F) - midRow;
               float upperRows = midRow - startRow;
               // offset is a float, so it holds a pixel index exactly only up to 2^24.
               float offset = rowOffsets[(int) startRow];
               // The loop runs exactly upperRows times; a zero or negative count draws no rows.
               for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
                  xb += slope02;
                  x0 += slope01;
                  u += duDy;
                  v += dvDy;
               }

               // offset, xb, u and v carry on from the upper loop, so the lower half starts on row
               // midRow.
               for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
                  xb += slope02;
                  x1 += slope12;
                  u += duDy;
                  v += dvDy;
               }

               return;
            }
            float startRow = (int) (y0 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = rowOffsets[(int) startRow];
            for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
               xb += slope02;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
               xb += slope02;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            return;
         }
         // Here vertex 2 is the middle one (y1 == y2 included), so the lower half walks edge 2-1
         // using x2 while x0 stays on edge 0-1.
         float xb = x0;
         if (y0 < 0.0F) {
            xb -= slope02 * y0;
            x0 -= slope01 * y0;
            u -= duDy * y0;
            v -= dvDy * y0;
            y0 = 0.0F;
         }
         if (y2 < 0.0F) {
            x2 -= slope12 * y2;
            y2 = 0.0F;
         }
         // The same left/right choice as above. For a flat top at y0 == y2, edge 2-1 is on the
         // left when its slope exceeds that of edge 0-1.
         if (y0 != y2 && slope02 < slope01 || y0 == y2 && slope12 > slope01) {
            float startRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = rowOffsets[(int) startRow];
            for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
               xb += slope02;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) x0, u, duDx, v, dvDx);
               x2 += slope12;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            return;
         }
         float startRow = (int) (y0 + 0.5F);
         float midRow = (int) (y2 + 0.5F);
         float lowerRows = (int) (y1 + 0.5F) - midRow;
         float upperRows = midRow - startRow;
         float offset = rowOffsets[(int) startRow];
         for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
            xb += slope02;
            x0 += slope01;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) x2, u, duDx, v, dvDx);
            x2 += slope12;
            x0 += slope01;
            u += duDy;
            v += dvDy;
         }

         return;
      }

      if (y1 <= y2) {
         // vertex 1 is the top one
         if (y1 >= clipMax)
            return;
         if (y2 > clipMax)
            y2 = clipMax;
         if (y0 > clipMax)
            y0 = clipMax;
         float u = u1 - duDx * x1 + duDx;
         float v = v1 - dvDx * x1 + dvDx;
         // Vertex 1 is the top here, and vertex 2 is the middle one when y2 < y0. The long edge is
         // 1-0, walked with xb.
         if (y2 < y0) {
            float xb = x1;
            if (y1 < 0.0F) {
               xb -= slope01 * y1;
               x1 -= slope12 * y1;
               u -= duDy * y1;
               v -= dvDy * y1;
               y1 = 0.0F;
            }
            if (y2 < 0.0F) {
               x2 -= slope02 * y2;
               y2 = 0.0F;
            }
            if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope02) {
               float startRow = (int) (y1 + 0.5F);
               float midRow = (int) (y2 + 0.5F);
               float lowerRows = (int) (y0 + 0.5F) - midRow;
               float upperRows = midRow - startRow;
               float offset = rowOffsets[(int) startRow];
               for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
                  xb += slope01;
                  x1 += slope12;
                  u += duDy;
                  v += dvDy;
               }

               for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
                  xb += slope01;
                  x2 += slope02;
                  u += duDy;
                  v += dvDy;
               }

               return;
            }
            float startRow = (int) (y1 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = rowOffsets[(int) startRow];
            for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
               xb += slope01;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
               xb += slope01;
               x2 += slope02;
               u += duDy;
               v += dvDy;
            }

            return;
         }
         // Vertex 0 is the middle one here. Its edge 0-2 takes over from edge 1-0 in the lower
         // half.
         float xb = x1;
         if (y1 < 0.0F) {
            xb -= slope01 * y1;
            x1 -= slope12 * y1;
            u -= duDy * y1;
            v -= dvDy * y1;
            y1 = 0.0F;
         }
         if (y0 < 0.0F) {
            x0 -= slope02 * y0;
            y0 = 0.0F;
         }
         if (slope01 < slope12) {
            float startRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = rowOffsets[(int) startRow];
            for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
               xb += slope01;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) x1, u, duDx, v, dvDx);
               x0 += slope02;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            return;
         }
         float startRow = (int) (y1 + 0.5F);
         float midRow = (int) (y0 + 0.5F);
         float lowerRows = (int) (y2 + 0.5F) - midRow;
         float upperRows = midRow - startRow;
         float offset = rowOffsets[(int) startRow];
         for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
            xb += slope01;
            x1 += slope12;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) x0, u, duDx, v, dvDx);
            x0 += slope02;
            x1 += slope12;
            u += duDy;
            v += dvDy;
         }

         return;
      }

      // vertex 2 is the top one
      if (y2 >= clipMax)
         return;
      if (y0 > clipMax)
         y0 = clipMax;
      if (y1 > clipMax)
         y1 = clipMax;
      float u = u2 - duDx * x2 + duDx;
      float v = v2 - dvDx * x2 + dvDx;
      // Vertex 2 is the top here, and vertex 0 is the middle one when y0 < y1. The long edge is
      // 2-1, walked with xb.
      if (y0 < y1) {
         float xb = x2;
         if (y2 < 0.0F) {
            xb -= slope12 * y2;
            x2 -= slope02 * y2;
            u -= duDy * y2;
            v -= dvDy * y2;
            y2 = 0.0F;
         }
         if (y0 < 0.0F) {
            x0 -= slope01 * y0;
            y0 = 0.0F;
         }
         if (slope12 < slope02) {
            float startRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - startRow;
            float offset = rowOffsets[(int) startRow];
            for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
               xb += slope12;
               x2 += slope02;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
               xb += slope12;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            return;
         }
         float startRow = (int) (y2 + 0.5F);
         float midRow = (int) (y0 + 0.5F);
         float lowerRows = (int) (y1 + 0.5F) - midRow;
         float upperRows = midRow - startRow;
         float offset = rowOffsets[(int) startRow];
         for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
            xb += slope12;
            x2 += slope02;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
            xb += slope12;
            x0 += slope01;
            u += duDy;
            v += dvDy;
         }

         return;
      }
      float xb = x2;
      if (y2 < 0.0F) {
         xb -= slope12 * y2;
         x2 -= slope02 * y2;
         u -= duDy * y2;
         v -= dvDy * y2;
         y2 = 0.0F;
      }
      if (y1 < 0.0F) {
         x1 -= slope01 * y1;
         y1 = 0.0F;
      }
      if (slope12 < slope02) {
         float startRow = (int) (y2 + 0.5F);
         float midRow = (int) (y1 + 0.5F);
         float lowerRows = (int) (y0 + 0.5F) - midRow;
         float upperRows = midRow - startRow;
         float offset = rowOffsets[(int) startRow];
         for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
            xb += slope12;
            x2 += slope02;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x1, (int) x2, u, duDx, v, dvDx);
            x1 += slope01;
            x2 += slope02;
            u += duDy;
            v += dvDy;
         }

         return;
      }
      float startRow = (int) (y2 + 0.5F);
      float midRow = (int) (y1 + 0.5F);
      float lowerRows = (int) (y0 + 0.5F) - midRow;
      float upperRows = midRow - startRow;
      float offset = rowOffsets[(int) startRow];
      for (; (upperRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
         drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
         xb += slope12;
         x2 += slope02;
         u += duDy;
         v += dvDy;
      }

      for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
         drawTexturedSpan2(pixels, (int) offset, 0, 0, (int) x2, (int) x1, u, duDx, v, dvDx);
         x1 += slope01;
         x2 += slope02;
         u += duDy;
         v += dvDy;
      }

   }

   // Falls back to the untextured fill; the texture parameters are ignored.
   final void fillTriangleTextured(float y0, float y1, float y2, float x0, float x1, float x2,
                                   float v0, float v1, float v2, float s0, float s1, float s2,
                                   float t0, float t1, float t2, float q0, float q1, float q2,
                                   int texture, int textureMode, int textureSize, int textureFlags,
                                   float scaleX, float scaleY, float scaleZ, int shade) {
      drawTriangle(y0, y1, y2, x0, x1, x2, v0, v1, v2, 0);
   }

}
