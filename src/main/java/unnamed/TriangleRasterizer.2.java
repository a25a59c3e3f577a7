package unnamed;

/**
 * Rasterizes triangles into pixels one row span at a time, carrying a depth value interpolated
 * over the triangle's plane.
 */
final class TriangleRasterizer
{

    // Scan-converts the triangle row by row, interpolating the third value across it;
    // in wireframe mode only its three edges are drawn.
    final void fillTriangle2(float f, float f1, float f2, float f3, float f4, float f5, float f6, float f7, 
            float f8, int i)
    {
        // Wireframe returns before the area check and the clipping, so collinear or off-screen
        // triangles still reach fillSpan. Each call covers one edge: 0-1, 1-2 and 2-0.
        if(wireframe)
        {
            ((RenderStage)stages[7]).fillSpan(i, (int)f, (int)f4, (int)f1, 114, (int)f3);
            ((RenderStage)stages[7]).fillSpan(i, (int)f1, (int)f5, (int)f2, 89, (int)f4);
            ((RenderStage)stages[7]).fillSpan(i, (int)f2, (int)f3, (int)f, 107, (int)f5);
            return;
        }
        float dy_21 = f4 - f3;
        float dx_21 = f1 - f;
        float dy_31 = f5 - f3;
        float dx_31 = f2 - f;
        float dz_21 = f7 - f6;
        float dz_31 = f8 - f6;
        float slope_21 = 0.0F;
        // Per-row x step along edge 0-1. A horizontal edge keeps 0 here, which avoids a division
        // by zero. slope_32 and slope_13 do the same for edges 1-2 and 2-0.
        if(f1 != f)
            slope_21 = (f4 - f3) / (f1 - f);
        float slope_32 = 0.0F;
        if(f2 != f1)
            slope_32 = (f5 - f4) / (f2 - f1);
        float slope_13 = 0.0F;
        if(f2 != f)
            slope_13 = (f3 - f5) / (f - f2);
        // Twice the signed area of the triangle, taking columns from f3..f5 and rows from f..f2.
        // Zero means the vertices are collinear, so nothing is drawn and mx and my never divide by
        // zero. Three vertices on one row always stop here.
        float denom = dy_21 * dx_31 - dy_31 * dx_21;
        if(denom == 0.0F)
            return;
        // Depth plane gradients found by solving the two edge equations from vertex 0 with
        // Cramer's rule: mx is the change per column and my the change per row.
        float mx = (dz_21 * dx_31 - dz_31 * dx_21) / denom;
        float my = (dz_31 * dy_21 - dz_21 * dy_31) / denom;
        if(f <= f1 && f <= f2)
        {
            // Vertex 0 is the top row here. A triangle starting at or below clipMax is not drawn.
            // Lower vertices are only pulled up to clipMax, which shortens the row counts but
            // leaves every edge start unchanged.
            if(f >= (float)clipMax)
                return;
            if(f1 > (float)clipMax)
                f1 = clipMax;
            if(f2 > (float)clipMax)
                f2 = clipMax;
            // Depth extrapolated along the top row to column 0, then moved one column over by +mx.
            // Because ze is tied to a fixed column and not to a span edge, each row steps it by my
            // alone while the edges slide, and mx is passed along with it. Example: depth 10 at x
            // 4 with mx 0.5 gives 10 - 2 + 0.5 = 8.5.
            float ze = f6 - mx * f3 + mx;
            if(f1 < f2)
            {
                float xb = f3;
                // The top is above row 0: move both edges and the depth down by the -f hidden
                // rows, then start at row 0.
                if(f < 0.0F)
                {
                    xb -= slope_13 * f;
                    f3 -= slope_21 * f;
                    ze -= my * f;
                    f = 0.0F;
                }
                // The middle vertex is above row 0 as well. The lower edge starts from vertex 1
                // advanced the same way, and the first loop then runs zero rows.
                if(f1 < 0.0F)
                {
                    f4 -= slope_32 * f1;
                    f1 = 0.0F;
                }
                // Chooses which edge is on the left, so each span is passed left edge first. When
                // the first two rows coincide, including when both were clipped to row 0, the
                // upper part has no height, so the long edge is compared with the edge from vertex
                // 1.
                if(f != f1 && slope_13 < slope_21 || f == f1 && slope_13 > slope_32)
                {
                    // Rows are rounded to nearest, and they are non-negative here. loops1 counts
                    // rows from the top to the middle vertex and loops2 from there to the bottom;
                    // the bottom row itself is not drawn. Example: rows 2.3, 5.6 and 9.0 give 4
                    // upper rows (2-5) and 3 lower rows (6-8).
                    float index = (int)(f + 0.5F);
                    float x1 = (int)(f1 + 0.5F);
                    float x2 = (int)(f2 + 0.5F);
                    float loops2 = x2 - x1;
                    float loops1 = x1 - index;
                    // Pixel index of the first row; each following row adds rowStride. The
                    // counters are float but hold only integers, which stay exact below 2^24.
                    float count = rowOffsets[(int)index];
                    // Pre-decrement followed by >= 0 runs exactly loops1 times, and not at all
                    // when it is 0 or negative.
                    for(loops1--; loops1 >= 0.0F; loops1--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f3, ze, mx);
                        xb += slope_13;
                        f3 += slope_21;
                        ze += my;
                        count += (float)rowStride;
                    }

                    for(loops2--; loops2 >= 0.0F; loops2--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f4, ze, mx);
                        xb += slope_13;
                        f4 += slope_32;
                        ze += my;
                        count += (float)rowStride;
                    }

                } else
                {
                    float index = (int)(f + 0.5F);
                    float x1 = (int)(f1 + 0.5F);
                    float x2 = (int)(f2 + 0.5F);
                    float loops2 = x2 - x1;
                    float loops1 = x1 - index;
                    float count = rowOffsets[(int)index];
                    for(loops1--; loops1 >= 0.0F; loops1--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)f3, (int)xb, ze, mx);
                        xb += slope_13;
                        f3 += slope_21;
                        ze += my;
                        count += (float)rowStride;
                    }

                    for(loops2--; loops2 >= 0.0F; loops2--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)f4, (int)xb, ze, mx);
                        xb += slope_13;
                        f4 += slope_32;
                        ze += my;
                        count += (float)rowStride;
                    }

                }
                return;
            }
            float xb = f3;
            if(f < 0.0F)
            {
                xb -= slope_13 * f;
                f3 -= slope_21 * f;
                ze -= my * f;
                f = 0.0F;
            }
            if(f2 < 0.0F)
            {
                f5 -= slope_32 * f2;
                f2 = 0.0F;
            }
            // Vertex 2 is the middle row here. The long edge is 0-1, tracked in f3, and xb hands
            // over to f5 on edge 2-1 for the lower part.
            if(f != f2 && slope_13 < slope_21 || f == f2 && slope_32 > slope_21)
            {
                float index = (int)(f + 0.5F);
                float x1 = (int)(f2 + 0.5F);
                float x2 = (int)(f1 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f3, ze, mx);
                    xb += slope_13;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f5, (int)f3, ze, mx);
                    f5 += slope_32;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

            } else
            {
                float index = (int)(f + 0.5F);
                float x1 = (int)(f2 + 0.5F);
                float x2 = (int)(f1 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f3, (int)xb, ze, mx);
                    xb += slope_13;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f3, (int)f5, ze, mx);
                    f5 += slope_32;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

            }
            return;
        }
        // Vertex 1 is the top row. Because vertex 0 was not the top, it lies strictly below vertex
        // 1.
        if(f1 <= f2)
        {
            if(f1 >= (float)clipMax)
                return;
            if(f2 > (float)clipMax)
                f2 = clipMax;
            if(f > (float)clipMax)
                f = clipMax;
            float ze = f7 - mx * f4 + mx;
            // Vertex 2 is the middle row and vertex 0 the bottom. xb follows edge 1-0.
            if(f2 < f)
            {
                float xb = f4;
                if(f1 < 0.0F)
                {
                    xb -= slope_21 * f1;
                    f4 -= slope_32 * f1;
                    ze -= my * f1;
                    f1 = 0.0F;
                }
                if(f2 < 0.0F)
                {
                    f5 -= slope_13 * f2;
                    f2 = 0.0F;
                }
                if(f1 != f2 && slope_21 < slope_32 || f1 == f2 && slope_21 > slope_13)
                {
                    float index = (int)(f1 + 0.5F);
                    float x1 = (int)(f2 + 0.5F);
                    float x2 = (int)(f + 0.5F);
                    float loops2 = x2 - x1;
                    float loops1 = x1 - index;
                    float count = rowOffsets[(int)index];
                    for(loops1--; loops1 >= 0.0F; loops1--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f4, ze, mx);
                        xb += slope_21;
                        f4 += slope_32;
                        ze += my;
                        count += (float)rowStride;
                    }

                    for(loops2--; loops2 >= 0.0F; loops2--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f5, ze, mx);
                        xb += slope_21;
                        f5 += slope_13;
                        ze += my;
                        count += (float)rowStride;
                    }

                } else
                {
                    float index = (int)(f1 + 0.5F);
                    float x1 = (int)(f2 + 0.5F);
                    float x2 = (int)(f + 0.5F);
                    float loops2 = x2 - x1;
                    float loops1 = x1 - index;
                    float count = rowOffsets[(int)index];
                    for(loops1--; loops1 >= 0.0F; loops1--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)f4, (int)xb, ze, mx);
                        xb += slope_21;
                        f4 += slope_32;
                        ze += my;
                        count += (float)rowStride;
                    }

                    for(loops2--; loops2 >= 0.0F; loops2--)
                    {
                        updateDepth(pixels, (int)count, i, 0, (int)f5, (int)xb, ze, mx);
                        xb += slope_21;
                        f5 += slope_13;
                        ze += my;
                        count += (float)rowStride;
                    }

                }
                return;
            }
            float xb = f4;
            if(f1 < 0.0F)
            {
                xb -= slope_21 * f1;
                f4 -= slope_32 * f1;
                ze -= my * f1;
                f1 = 0.0F;
            }
            if(f < 0.0F)
            {
                f3 -= slope_13 * f;
                f = 0.0F;
            }
            // Vertex 0 is the middle row and strictly below vertex 1, so comparing the two top
            // edges is enough.
            if(slope_21 < slope_32)
            {
                float index = (int)(f1 + 0.5F);
                float x1 = (int)(f + 0.5F);
                float x2 = (int)(f2 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f4, ze, mx);
                    xb += slope_21;
                    f4 += slope_32;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f3, (int)f4, ze, mx);
                    f3 += slope_13;
                    f4 += slope_32;
                    ze += my;
                    count += (float)rowStride;
                }

            } else
            {
                float index = (int)(f1 + 0.5F);
                float x1 = (int)(f + 0.5F);
                float x2 = (int)(f2 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f4, (int)xb, ze, mx);
                    xb += slope_21;
                    f4 += slope_32;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f4, (int)f3, ze, mx);
                    f3 += slope_13;
                    f4 += slope_32;
                    ze += my;
                    count += (float)rowStride;
                }

            }
            return;
        }
        // Only one case remains: vertex 2 is strictly above both other vertices.
        if(f2 >= (float)clipMax)
            return;
        if(f > (float)clipMax)
            f = clipMax;
        if(f1 > (float)clipMax)
            f1 = clipMax;
        float ze = f8 - mx * f5 + mx;
        if(f < f1)
        {
            float xb = f5;
            if(f2 < 0.0F)
            {
                xb -= slope_32 * f2;
                f5 -= slope_13 * f2;
                ze -= my * f2;
                f2 = 0.0F;
            }
            if(f < 0.0F)
            {
                f3 -= slope_21 * f;
                f = 0.0F;
            }
            // Vertex 2 is strictly above the middle vertex, so no flat-top case is needed.
            if(slope_32 < slope_13)
            {
                float index = (int)(f2 + 0.5F);
                float x1 = (int)(f + 0.5F);
                float x2 = (int)(f1 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f5, ze, mx);
                    xb += slope_32;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f3, ze, mx);
                    xb += slope_32;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

            } else
            {
                float index = (int)(f2 + 0.5F);
                float x1 = (int)(f + 0.5F);
                float x2 = (int)(f1 + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f5, (int)xb, ze, mx);
                    xb += slope_32;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f3, (int)xb, ze, mx);
                    xb += slope_32;
                    f3 += slope_21;
                    ze += my;
                    count += (float)rowStride;
                }

            }
        } else
        {
            float xb = f5;
            if(f2 < 0.0F)
            {
                xb -= slope_32 * f2;
                f5 -= slope_13 * f2;
                ze -= my * f2;
                f2 = 0.0F;
            }
            if(f1 < 0.0F)
            {
                f4 -= slope_21 * f1;
                f1 = 0.0F;
            }
            if(slope_32 < slope_13)
            {
                float index = (int)(f2 + 0.5F);
                float x1 = (int)(f1 + 0.5F);
                float x2 = (int)(f + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)xb, (int)f5, ze, mx);
                    xb += slope_32;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f4, (int)f5, ze, mx);
                    f4 += slope_21;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

            } else
            {
                float index = (int)(f2 + 0.5F);
                float x1 = (int)(f1 + 0.5F);
                float x2 = (int)(f + 0.5F);
                float loops2 = x2 - x1;
                float loops1 = x1 - index;
                float count = rowOffsets[(int)index];
                for(loops1--; loops1 >= 0.0F; loops1--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f5, (int)xb, ze, mx);
                    xb += slope_32;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

                for(loops2--; loops2 >= 0.0F; loops2--)
                {
                    updateDepth(pixels, (int)count, i, 0, (int)f5, (int)f4, ze, mx);
                    f4 += slope_21;
                    f5 += slope_13;
                    ze += my;
                    count += (float)rowStride;
                }

            }
        }
    }

    private int[] pixels;
    private int rowStride;
    private boolean wireframe;
    private int alphaMode;
    private Object stages[];
    private int pixels2[];
    private float shade;
    float depthScale;
    /**
     * Pixel index at which each row starts. The loops read only the top row's entry and then add
     * rowStride, so the entries must be rowStride apart.
     */
    int rowOffsets[];
    /**
     * Row limit: no row at or past it is filled.
     */
    int clipMax;
}
