package unnamed;

/**
 * Fills depth-interpolated triangles into a packed pixel array. The x coordinates pick the row and
 * the y coordinates give the position within a row, so each scan step moves x down by one row.
 */
final class TriangleRasterizer {

    /**
     * Rows at or beyond this value are never filled. A triangle whose top row reaches it is
     * skipped, and its other vertices are clamped to it.
     */
    int clipMax;

    /**
     * Indexed by the rounded row number, so it must have an entry for every row from 0 up to just
     * below clipMax.
     */
    int[] rowOffsets; // row offset lookup table

    private float[] depthBuffer;

    private int[] pixels;

    private int rowStride;

    private boolean wireframe;

    private int cursor = 0;

    private Object[] stages;

    // Scanline fill of a triangle, interpolating depth across each span.
    final void fillTriangle3(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // In wireframe mode only the three edges are drawn, through stage 7, and no depth is used.
        // The fill below is skipped.
        if (wireframe) {
            // outline only
            ((LineDrawer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 118, (int) y0);
            ((LineDrawer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 83, (int) y1);
            ((LineDrawer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 109, (int) y2);
            return;
        }
        float dy1 = y1 - y0;
        float dx1 = x1 - x0;
        float dy2 = y2 - y0;
        float dx2 = x2 - x0;
        float dz1 = z1 - z0;
        float dz2 = z2 - z0;
        // Each slope is the change in in-row position per row along one edge. An edge whose
        // endpoints share a row keeps slope 0, so the division never gets a zero divisor.
        float slope01 = 0.0F;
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
        // A zero determinant means the three vertices are collinear. The plane gradients below
        // cannot be solved then, so nothing is filled.
        float det = dy1 * dx2 - dy2 * dx1;
        if (det == 0.0F) {
            return;
        }
        // Depth plane gradients: dzdx per unit of in-row position, which is passed to drawSpan as
        // the per-pixel step, and dzdy per row. For vertices (x,y,z) = (0,0,0), (0,10,10),
        // (10,0,20): det = 100, dzdx = 1, dzdy = 2.
        float dzdx = (dz1 * dx2 - dz2 * dx1) / det;
        float dzdy = (dz2 * dy1 - dz1 * dy2) / det;
        // There are three cases, by which vertex has the smallest x. That vertex is the top row,
        // where both edges start. Each case then splits on which of the other two vertices is
        // reached first.
        if (x0 <= x1 && x0 <= x2) {
            // The top row is at or past clipMax, so every row would be clipped.
            if (x0 >= clipMax) {
                return;
            }
            if (x1 > clipMax) {
                x1 = clipMax;
            }
            if (x2 > clipMax) {
                x2 = clipMax;
            }
            float zCur = z0 - dzdx * y0 + dzdx;
            if (x1 < x2) {
                float xa = y0;
                // Rows above 0 are skipped by moving both edge positions and the depth forward by
                // -x0 rows, then clamping the start row to 0. This keeps rowOffsets indexed from
                // 0.
                if (x0 < 0.0F) {
                    xa -= slope20 * x0;
                    y0 -= slope01 * x0;
                    zCur -= dzdy * x0;
                    x0 = 0.0F;
                }
                // A middle vertex above row 0 is moved along edge 1-2 by the same number of rows,
                // so the lower part starts at the right position.
                if (x1 < 0.0F) {
                    y1 -= slope12 * x1;
                    x1 = 0.0F;
                }
                // Both edges start at the same point, so the edge with the smaller slope stays at
                // the smaller position, and it is passed to drawSpan first. When x0 and x1 are
                // equal the upper part is empty, so edge 1-2 is compared instead.
                if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
                    // Adding 0.5 before truncating rounds to the nearest row, because the row
                    // values are nonnegative here. For x0 = 2.3, x1 = 5.6, x2 = 9.1: rows 2 to 5
                    // (4 rows) use edge 0-1, then rows 6 to 8 (3 rows) use edge 1-2.
                    float rowBase = (int) (x0 + 0.5F);
                    float rowEnd = (int) (x1 + 0.5F);
                    float xSpan = (int) (x2 + 0.5F) - rowEnd;
                    float zSpan = rowEnd - rowBase;
                    float xb = rowOffsets[(int) rowBase];
                    // Decrementing before the test runs the loop exactly zSpan times. A zero or
                    // negative count draws nothing.
                    while ((zSpan -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y0, zCur, dzdx);
                        xa += slope20;
                        y0 += slope01;
                        zCur += dzdy;
                        // xb holds the pixel index of the current row start. It steps by rowStride
                        // instead of reading rowOffsets again.
                        xb += (float) rowStride;
                    }
                    // Lower part: the long edge 0-2 continues, and the short edge switches to 1-2
                    // from the middle vertex.
                    while ((xSpan -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y1, zCur, dzdx);
                        xa += slope20;
                        y1 += slope12;
                        zCur += dzdy;
                        xb += (float) rowStride;
                    }
                    return;
                }
                // Same as the branch above with the edge arguments swapped, because edge 0-2 now
                // lies at the smaller position.
                float rowBase = (int) (x0 + 0.5F);
                float rowEnd = (int) (x1 + 0.5F);
                float xSpan = (int) (x2 + 0.5F) - rowEnd;
                float zSpan = rowEnd - rowBase;
                float xb = rowOffsets[(int) rowBase];
                while ((zSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y0, (int) xa, zCur, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                while ((xSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y1, (int) xa, zCur, dzdx);
                    xa += slope20;
                    y1 += slope12;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                return;
            }
            // Here x2 is the middle vertex. Edge 0-1 is the long edge, and edge 2-1 is the short
            // edge for the lower part.
            float xa = y0;
            if (x0 < 0.0F) {
                xa -= slope20 * x0;
                y0 -= slope01 * x0;
                zCur -= dzdy * x0;
                x0 = 0.0F;
            }
            if (x2 < 0.0F) {
                y2 -= slope12 * x2;
                x2 = 0.0F;
            }
            if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
                float rowBase = (int) (x0 + 0.5F);
                float rowEnd = (int) (x2 + 0.5F);
                float xSpan = (int) (x1 + 0.5F) - rowEnd;
                float zSpan = rowEnd - rowBase;
                float xb = rowOffsets[(int) rowBase];
                while ((zSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y0, zCur, dzdx);
                    xa += slope20;
                    y0 += slope01;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                while ((xSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y2, (int) y0, zCur, dzdx);
                    y2 += slope12;
                    y0 += slope01;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                return;
            }
            float rowBase = (int) (x0 + 0.5F);
            float rowEnd = (int) (x2 + 0.5F);
            float xSpan = (int) (x1 + 0.5F) - rowEnd;
            float zSpan = rowEnd - rowBase;
            float xb = rowOffsets[(int) rowBase];
            while ((zSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y0, (int) xa, zCur, dzdx);
                xa += slope20;
                y0 += slope01;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            while ((xSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y0, (int) y2, zCur, dzdx);
                y2 += slope12;
                y0 += slope01;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            return;
        }
        // Vertex 0 is not the top row. Vertex 1 is the top when x1 <= x2, otherwise vertex 2 is.
        // The same scheme follows with the vertex roles rotated.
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
            float zCur = z1 - dzdx * y1 + dzdx;
            if (x2 < x0) {
                float xa = y1;
                if (x1 < 0.0F) {
                    xa -= slope01 * x1;
                    y1 -= slope12 * x1;
                    zCur -= dzdy * x1;
                    x1 = 0.0F;
                }
                if (x2 < 0.0F) {
                    y2 -= slope20 * x2;
                    x2 = 0.0F;
                }
                if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
                    float rowBase = (int) (x1 + 0.5F);
                    float rowEnd = (int) (x2 + 0.5F);
                    float xSpan = (int) (x0 + 0.5F) - rowEnd;
                    float zSpan = rowEnd - rowBase;
                    float xb = rowOffsets[(int) rowBase];
                    while ((zSpan -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y1, zCur, dzdx);
                        xa += slope01;
                        y1 += slope12;
                        zCur += dzdy;
                        xb += (float) rowStride;
                    }
                    while ((xSpan -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y2, zCur, dzdx);
                        xa += slope01;
                        y2 += slope20;
                        zCur += dzdy;
                        xb += (float) rowStride;
                    }
                    return;
                }
                float rowBase = (int) (x1 + 0.5F);
                float rowEnd = (int) (x2 + 0.5F);
                float xSpan = (int) (x0 + 0.5F) - rowEnd;
                float zSpan = rowEnd - rowBase;
                float xb = rowOffsets[(int) rowBase];
                while ((zSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y1, (int) xa, zCur, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                while ((xSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y2, (int) xa, zCur, dzdx);
                    xa += slope01;
                    y2 += slope20;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                return;
            }
            float xa = y1;
            if (x1 < 0.0F) {
                xa -= slope01 * x1;
                y1 -= slope12 * x1;
                zCur -= dzdy * x1;
                x1 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope20 * x0;
                x0 = 0.0F;
            }
            if (slope01 < slope12) {
                float rowBase = (int) (x1 + 0.5F);
                float rowEnd = (int) (x0 + 0.5F);
                float xSpan = (int) (x2 + 0.5F) - rowEnd;
                float zSpan = rowEnd - rowBase;
                float xb = rowOffsets[(int) rowBase];
                while ((zSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y1, zCur, dzdx);
                    xa += slope01;
                    y1 += slope12;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                while ((xSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) y0, (int) y1, zCur, dzdx);
                    y0 += slope20;
                    y1 += slope12;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                return;
            }
            float rowBase = (int) (x1 + 0.5F);
            float rowEnd = (int) (x0 + 0.5F);
            float xSpan = (int) (x2 + 0.5F) - rowEnd;
            float zSpan = rowEnd - rowBase;
            float xb = rowOffsets[(int) rowBase];
            while ((zSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y1, (int) xa, zCur, dzdx);
                xa += slope01;
                y1 += slope12;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            while ((xSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y1, (int) y0, zCur, dzdx);
                y0 += slope20;
                y1 += slope12;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            return;
        }
        // Vertex 2 is the top row in this last case.
        if (x2 >= clipMax) {
            return;
        }
        if (x0 > clipMax) {
            x0 = clipMax;
        }
        if (x1 > clipMax) {
            x1 = clipMax;
        }
        float zCur = z2 - dzdx * y2 + dzdx;
        if (x0 < x1) {
            float xa = y2;
            if (x2 < 0.0F) {
                xa -= slope12 * x2;
                y2 -= slope20 * x2;
                zCur -= dzdy * x2;
                x2 = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope01 * x0;
                x0 = 0.0F;
            }
            if (slope12 < slope20) {
                float rowBase = (int) (x2 + 0.5F);
                float rowEnd = (int) (x0 + 0.5F);
                float xSpan = (int) (x1 + 0.5F) - rowEnd;
                float zSpan = rowEnd - rowBase;
                float xb = rowOffsets[(int) rowBase];
                while ((zSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y2, zCur, dzdx);
                    xa += slope12;
                    y2 += slope20;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                while ((xSpan -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y0, zCur, dzdx);
                    xa += slope12;
                    y0 += slope01;
                    zCur += dzdy;
                    xb += (float) rowStride;
                }
                return;
            }
            float rowBase = (int) (x2 + 0.5F);
            float rowEnd = (int) (x0 + 0.5F);
            float xSpan = (int) (x1 + 0.5F) - rowEnd;
            float zSpan = rowEnd - rowBase;
            float xb = rowOffsets[(int) rowBase];
            while ((zSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y2, (int) xa, zCur, dzdx);
                xa += slope12;
                y2 += slope20;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            while ((xSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y0, (int) xa, zCur, dzdx);
                xa += slope12;
                y0 += slope01;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            return;
        }
        float xa = y2;
        if (x2 < 0.0F) {
            xa -= slope12 * x2;
            y2 -= slope20 * x2;
            zCur -= dzdy * x2;
            x2 = 0.0F;
        }
        if (x1 < 0.0F) {
            y1 -= slope01 * x1;
            x1 = 0.0F;
        }
        if (slope12 < slope20) {
            float rowBase = (int) (x2 + 0.5F);
            float rowEnd = (int) (x1 + 0.5F);
            float xSpan = (int) (x0 + 0.5F) - rowEnd;
            float zSpan = rowEnd - rowBase;
            float xb = rowOffsets[(int) rowBase];
            while ((zSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) xa, (int) y2, zCur, dzdx);
                xa += slope12;
                y2 += slope20;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            while ((xSpan -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) xb, color, 0, (int) y1, (int) y2, zCur, dzdx);
                y1 += slope01;
                y2 += slope20;
                zCur += dzdy;
                xb += (float) rowStride;
            }
            return;
        }
        float rowBase = (int) (x2 + 0.5F);
        float rowEnd = (int) (x1 + 0.5F);
        float xSpan = (int) (x0 + 0.5F) - rowEnd;
        float zSpan = rowEnd - rowBase;
        float xb = rowOffsets[(int) rowBase];
        while ((zSpan -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) xb, color, 0, (int) y2, (int) xa, zCur, dzdx);
            xa += slope12;
            y2 += slope20;
            zCur += dzdy;
            xb += (float) rowStride;
        }
        while ((xSpan -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) xb, color, 0, (int) y2, (int) y1, zCur, dzdx);
            y1 += slope01;
            y2 += slope20;
            zCur += dzdy;
            xb += (float) rowStride;
        }
    }
}
