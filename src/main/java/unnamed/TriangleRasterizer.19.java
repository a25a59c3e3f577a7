package unnamed;

/**
 * Fills a triangle row by row between two edges, interpolating depth, and writes each row through
 * scanSpan into pixels starting at rowOffsets.
 */
final class TriangleRasterizer {
    int clipMax;
    int[] rowOffsets;
    private int[] pixels;
    private int rowStride;
    private boolean wireframe;

    private int cursor = 0;
    private Object[] stages;
    private float depthScale2;

    /**
     * The v values are rows, the u values are columns and the d values are per-vertex depths. The
     * triangle is split at its middle vertex: each of the three "which vertex is topmost" cases
     * fills the top half, then the bottom half.
     */
    final void fillTriangle4(float v0, float v1, float v2, float u0, float u1, float u2, float d0, float d1, float d2, int _color) {
        // In wireframe mode only the three edges are handed to stages[7] and nothing is filled.
        if (wireframe) {
            // edges fallback
            ((Rasterizer)(stages == null ? null : stages[7])).drawLine(_color, (int)v0, (int)u1, (int)v1, 93, (int)u0);
            ((Rasterizer)(stages == null ? null : stages[7])).drawLine(_color, (int)v1, (int)u2, (int)v2, 75, (int)u1);
            ((Rasterizer)(stages == null ? null : stages[7])).drawLine(_color, (int)v2, (int)u0, (int)v0, 107, (int)u2);
            return;
        }
        float dx_01 = u1 - u0;
        float dy_01 = v1 - v0;
        float dx_02 = u2 - u0;
        float dy_02 = v2 - v0;

        float slope_01 = 0.0F;
        // A horizontal edge gets slope 0 instead of dividing by zero. It spans no rows, so its
        // slope is never stepped.
        if (v1 != v0) slope_01 = (u1 - u0) / (v1 - v0);

        float slope_12 = 0.0F;
        if (v2 != v1) slope_12 = (u2 - u1) / (v2 - v1);

        float slope_20 = 0.0F;
        if (v2 != v0) slope_20 = (u0 - u2) / (v0 - v2);

        // This is the 2D cross product of the two edges from vertex 0, i.e. twice the signed area.
        // Zero means a degenerate triangle, and returning here also keeps the divisions below
        // finite.
        float det = dx_01 * dy_02 - dx_02 * dy_01;
        if (det == 0.0F) return;

        // depth gradients per unit of x and per row
        float dz_x = (d1 - d0) * dy_02 - (d2 - d0) * dy_01;
        dz_x /= det;
        float dz_y = (d2 - d0) * dx_01 - (d1 - d0) * dx_02;
        dz_y /= det;

        if (v0 <= v1 && v0 <= v2) {
            // Rows at or past clipMax are not drawn, so a topmost vertex there leaves nothing
            // visible.
            if (v0 >= (float) this.clipMax)
                return;
            // Clamping the lower vertices to clipMax ends the row loops there. Example: v2=500
            // with clipMax=480 draws rows up to 479.
            if (v1 > (float) this.clipMax)
                v1 = this.clipMax;
            if (v2 > (float) this.clipMax)
                v2 = this.clipMax;

            // This is depth extrapolated to column 0 of the top vertex's row, then moved one
            // column. Example: d0=5, dz_x=0.5, u0=4 gives 5-2+0.5=3.5.
            float z = d0 - dz_x * u0 + dz_x;
            // v1 above v2 makes vertex 1 the middle one: the long edge runs 0 to 2 and the short
            // side bends at 1.
            if (v1 < v2) {
                float curr_x = u0;
                // Top clipping advances every running value by -v0 rows so they describe row 0.
                // Example: v0=-3 with slope_20=2 moves curr_x right by 6.
                if (v0 < 0.0F) {
                    curr_x -= slope_20 * v0;
                    u0 -= slope_01 * v0;
                    z -= dz_y * v0;
                    v0 = 0.0F;
                }

                // The middle vertex is also above the screen, so the 1 to 2 edge is started at row
                // 0 instead. Here topRow equals midRow, and the first loop runs zero times.
                if (v1 < 0.0F) {
                    u1 -= slope_12 * v1;
                    v1 = 0.0F;
                }

                // A smaller x-per-row slope stays to the left below a shared top vertex, so this
                // picks the long edge as the left end of each span. With a flat top (v0 == v1),
                // the edges converge instead, so the long edge is left when its slope exceeds
                // slope_12.
                if (v0 != v1 && slope_20 < slope_01 || v0 == v1 && slope_20 > slope_12) {
                    // Adding 0.5 before truncating rounds to the nearest row, e.g. 2.4 to 2 and
                    // 2.6 to 3. The value is non-negative here because of the top clipping above.
                    float topRow = (int)(v0 + 0.5F);
                    float midRow = (int)(v1 + 0.5F);
                    float dy1 = (int)(v2 + 0.5F) - midRow;
                    float dy0 = midRow - topRow;
                    // idx starts at the first pixel of the top row and advances by rowStride per
                    // row.
                    float idx = this.rowOffsets[(int) topRow];

                    // Decrementing before the test runs the body exactly dy0 times: 3 gives three
                    // rows and 0 gives none.
                    while ((dy0 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u0, z, dz_x);
                        curr_x += slope_20;
                        u0 += slope_01;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    // The bottom half continues curr_x, z and idx from where the top half stopped,
                    // and switches the short side to the 1 to 2 edge starting at u1.
                    while ((dy1 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u1, z, dz_x);
                        curr_x += slope_20;
                        u1 += slope_12;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    return;
                }

                // The long edge is on the right, so the same loops run with the span ends swapped.
                float topRow = (int)(v0 + 0.5F);
                float midRow = (int)(v1 + 0.5F);
                float dy1 = (int)(v2 + 0.5F) - midRow;
                float dy0 = midRow - topRow;
                float idx = this.rowOffsets[(int) topRow];

                while ((dy0 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u0, (int)curr_x, z, dz_x);
                    curr_x += slope_20;
                    u0 += slope_01;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                while ((dy1 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u1, (int)curr_x, z, dz_x);
                    curr_x += slope_20;
                    u1 += slope_12;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                return;
            }

            // Here v2 is the middle vertex and v1 the bottom one, so the long edge is 0 to 1 (u0)
            // and the short side runs 0 to 2 (curr_x), then 2 to 1 (u2).
            float curr_x = u0;
            if (v0 < 0.0F) {
                curr_x -= slope_20 * v0;
                u0 -= slope_01 * v0;
                z -= dz_y * v0;
                v0 = 0.0F;
            }

            // Vertex 2 is above row 0, so the 2 to 1 edge is advanced to row 0. The first half is
            // then empty.
            if (v2 < 0.0F) {
                u2 -= slope_12 * v2;
                v2 = 0.0F;
            }

            if (v0 != v2 && slope_20 < slope_01 || v0 == v2 && slope_12 > slope_01) {
                float topRow = (int)(v0 + 0.5F);
                float midRow = (int)(v2 + 0.5F);
                float dy1 = (int)(v1 + 0.5F) - midRow;
                float dy0 = midRow - topRow;
                float idx = this.rowOffsets[(int) topRow];

                while ((dy0 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u0, z, dz_x);
                    curr_x += slope_20;
                    u0 += slope_01;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                // curr_x stops here: the bottom half spans from the 2 to 1 edge to the long edge.
                while ((dy1 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u2, (int)u0, z, dz_x);
                    u2 += slope_12;
                    u0 += slope_01;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                return;
            }

            float topRow = (int)(v0 + 0.5F);
            float midRow = (int)(v2 + 0.5F);
            float dy1 = (int)(v1 + 0.5F) - midRow;
            float dy0 = midRow - topRow;
            float idx = this.rowOffsets[(int) topRow];

            while ((dy0 -= 1.0F) >= 0.0F) {
                this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u0, (int)curr_x, z, dz_x);
                curr_x += slope_20;
                u0 += slope_01;
                z += dz_y;
                idx += (float) this.rowStride;
            }

            while ((dy1 -= 1.0F) >= 0.0F) {
                this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u0, (int)u2, z, dz_x);
                u2 += slope_12;
                u0 += slope_01;
                z += dz_y;
                idx += (float) this.rowStride;
            }

        } else {
            // Vertex 0 is not topmost, so the topmost is v1 or v2. The same scheme repeats with
            // vertices relabelled and the matching slopes swapped in.
            if (v1 <= v2) {
                if (v1 >= (float)this.clipMax)
                    return;

                if (v2 > (float)this.clipMax)
                    v2 = this.clipMax;

                if (v0 > (float)this.clipMax)
                    v0 = this.clipMax;

                // Same start depth as above, taken from vertex 1.
                float z = d1 - dz_x * u1 + dz_x;
                // Vertex 2 is the middle one: the long edge runs 1 to 0 via u1, and the short side
                // runs 1 to 2 via curr_x, then 2 to 0 via u2.
                if (v2 < v0) {
                    float curr_x = u1;
                    if (v1 < 0.0F) {
                        curr_x -= slope_01 * v1;
                        u1 -= slope_12 * v1;
                        z -= dz_y * v1;
                        v1 = 0.0F;
                    }

                    if (v2 < 0.0F) {
                        u2 -= slope_20 * v2;
                        v2 = 0.0F;
                    }

                    if (v1 != v2 && slope_01 < slope_12 || v1 == v2 && slope_01 > slope_20) {
                        float topRow = (int)(v1 + 0.5F);
                        float midRow = (int)(v2 + 0.5F);
                        float dy1 = (int)(v0 + 0.5F) - midRow;
                        float dy0 = midRow - topRow;
                        float idx = this.rowOffsets[(int) topRow];

                        while ((dy0 -= 1.0F) >= 0.0F) {
                            this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u1, z, dz_x);
                            curr_x += slope_01;
                            u1 += slope_12;
                            z += dz_y;
                            idx += (float) this.rowStride;
                        }

                        while ((dy1 -= 1.0F) >= 0.0F) {
                            this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u2, z, dz_x);
                            curr_x += slope_01;
                            u2 += slope_20;
                            z += dz_y;
                            idx += (float) this.rowStride;
                        }

                        return;
                    }

                    float topRow = (int)(v1 + 0.5F);
                    float midRow = (int)(v2 + 0.5F);
                    float dy1 = (int)(v0 + 0.5F) - midRow;
                    float dy0 = midRow - topRow;
                    float idx = this.rowOffsets[(int) topRow];

                    while ((dy0 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u1, (int)curr_x, z, dz_x);
                        curr_x += slope_01;
                        u1 += slope_12;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    while ((dy1 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u2, (int)curr_x, z, dz_x);
                        curr_x += slope_01;
                        u2 += slope_20;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    return;
                }

                // Vertex 0 is the middle one: the long edge runs 1 to 2 via u1, and the short side
                // runs 1 to 0 via curr_x, then 0 to 2 via u0.
                float curr_x = u1;
                if (v1 < 0.0F) {
                    curr_x -= slope_01 * v1;
                    u1 -= slope_12 * v1;
                    z -= dz_y * v1;
                    v1 = 0.0F;
                }

                if (v0 < 0.0F) {
                    u0 -= slope_20 * v0;
                    v0 = 0.0F;
                }

                if (slope_01 < slope_12) {
                    float topRow = (int)(v1 + 0.5F);
                    float midRow = (int)(v0 + 0.5F);
                    float dy1 = (int)(v2 + 0.5F) - midRow;
                    float dy0 = midRow - topRow;
                    float idx = this.rowOffsets[(int) topRow];

                    while ((dy0 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u1, z, dz_x);
                        curr_x += slope_01;
                        u1 += slope_12;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    while ((dy1 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u0, (int)u1, z, dz_x);
                        u0 += slope_20;
                        u1 += slope_12;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    return;
                }

                float topRow = (int)(v1 + 0.5F);
                float midRow = (int)(v0 + 0.5F);
                float dy1 = (int)(v2 + 0.5F) - midRow;
                float dy0 = midRow - topRow;
                float idx = this.rowOffsets[(int) topRow];

                while ((dy0 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u1, (int)curr_x, z, dz_x);
                    curr_x += slope_01;
                    u1 += slope_12;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                while ((dy1 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u1, (int)u0, z, dz_x);
                    u0 += slope_20;
                    u1 += slope_12;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

            } else {
                // Vertex 2 is topmost from here on.
                if (v2 >= (float)this.clipMax)
                    return;

                if (v0 > (float)this.clipMax)
                    v0 = this.clipMax;

                if (v1 > (float)this.clipMax)
                    v1 = this.clipMax;

                // Same start depth as above, taken from vertex 2.
                float z = d2 - dz_x * u2 + dz_x;
                // Vertex 0 is the middle one: the long edge runs 2 to 1 via u2, and the short side
                // runs 2 to 0 via curr_x, then 0 to 1 via u0.
                if (v0 < v1) {
                    float curr_x = u2;
                    if (v2 < 0.0F) {
                        curr_x -= slope_12 * v2;
                        u2 -= slope_20 * v2;
                        z -= dz_y * v2;
                        v2 = 0.0F;
                    }

                    if (v0 < 0.0F) {
                        u0 -= slope_01 * v0;
                        v0 = 0.0F;
                    }

                    if (slope_12 < slope_20) {
                        float topRow = (int)(v2 + 0.5F);
                        float midRow = (int)(v0 + 0.5F);
                        float dy1 = (int)(v1 + 0.5F) - midRow;
                        float dy0 = midRow - topRow;
                        float idx = this.rowOffsets[(int) topRow];

                        while ((dy0 -= 1.0F) >= 0.0F) {
                            this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u2, z, dz_x);
                            curr_x += slope_12;
                            u2 += slope_20;
                            z += dz_y;
                            idx += (float) this.rowStride;
                        }

                        while ((dy1 -= 1.0F) >= 0.0F) {
                            this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u0, z, dz_x);
                            curr_x += slope_12;
                            u0 += slope_01;
                            z += dz_y;
                            idx += (float) this.rowStride;
                        }

                        return;
                    }

                    float topRow = (int)(v2 + 0.5F);
                    float midRow = (int)(v0 + 0.5F);
                    float dy1 = (int)(v1 + 0.5F) - midRow;
                    float dy0 = midRow - topRow;
                    float idx = this.rowOffsets[(int) topRow];

                    while ((dy0 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u2, (int)curr_x, z, dz_x);
                        curr_x += slope_12;
                        u2 += slope_20;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    while ((dy1 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u0, (int)curr_x, z, dz_x);
                        curr_x += slope_12;
                        u0 += slope_01;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    return;
                }

                // Vertex 1 is the middle one: the long edge runs 2 to 0 via u2, and the short side
                // runs 2 to 1 via curr_x, then 1 to 0 via u1.
                float curr_x = u2;
                if (v2 < 0.0F) {
                    curr_x -= slope_12 * v2;
                    u2 -= slope_20 * v2;
                    z -= dz_y * v2;
                    v2 = 0.0F;
                }

                if (v1 < 0.0F) {
                    u1 -= slope_01 * v1;
                    v1 = 0.0F;
                }

                if (slope_12 < slope_20) {
                    float topRow = (int)(v2 + 0.5F);
                    float midRow = (int)(v1 + 0.5F);
                    float dy1 = (int)(v0 + 0.5F) - midRow;
                    float dy0 = midRow - topRow;
                    float idx = this.rowOffsets[(int) topRow];

                    while ((dy0 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)curr_x, (int)u2, z, dz_x);
                        curr_x += slope_12;
                        u2 += slope_20;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    while ((dy1 -= 1.0F) >= 0.0F) {
                        this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u1, (int)u2, z, dz_x);
                        u1 += slope_01;
                        u2 += slope_20;
                        z += dz_y;
                        idx += (float) this.rowStride;
                    }

                    return;
                }

                float topRow = (int)(v2 + 0.5F);
                float midRow = (int)(v1 + 0.5F);
                float dy1 = (int)(v0 + 0.5F) - midRow;
                float dy0 = midRow - topRow;
                float idx = this.rowOffsets[(int) topRow];

                while ((dy0 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u2, (int)curr_x, z, dz_x);
                    curr_x += slope_12;
                    u2 += slope_20;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

                while ((dy1 -= 1.0F) >= 0.0F) {
                    this.scanSpan(this.pixels, (int)idx, _color, 0, (int)u2, (int)u1, z, dz_x);
                    u1 += slope_01;
                    u2 += slope_20;
                    z += dz_y;
                    idx += (float) this.rowStride;
                }

            }
        }
    }
}
