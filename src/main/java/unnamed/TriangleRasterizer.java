package unnamed;

/**
 * Rasterizes triangles into pixels one row span at a time, carrying a depth value interpolated
 * over the triangle's plane.
 */
final class TriangleRasterizer
{
    // Destination pixel buffer.
    private int[] pixels;
    // Number of pixels per row.
    private int rowStride;
    // When set, only the three edges are drawn, through the renderer at stages[7].
    boolean wireframe;
    /**
     * 2 takes alpha from the texel, 1 treats texel 0 as transparent, and any other value uses the
     * span's interpolated alpha.
     */
    private int alphaMode;
    private Object[] stages;
    private int secondTexture[];
    private float secondTextureScale;
    float depthScale;
    /**
     * This holds the start index of each row in pixels. Only a triangle's first row is looked up
     * here and later rows add rowStride, so consecutive entries must differ by exactly rowStride.
     */
    int[] rowOffsets;
    /**
     * Rows are drawn only in [0, clipMax); vertices beyond it are clamped before scanning.
     */
    int clipMax;
    /**
     * When directWrite is false, attributes[26] must hold a boolean[] of length at least one;
     * otherwise the cast or the index fails.
     */
    private Object[] attributes;
    /**
     * Per-pixel depth, indexed like the pixel array; smaller values are nearer and win.
     */
    private float depthBuffer[];
    /**
     * true if spans are clipped to the screen
     */
    boolean clipEnabled;
    /**
     * Exclusive right bound for spans. It is used only when clipEnabled is set.
     */
    int clipRight;
    /**
     * 0 selects plain opaque writes, whatever additive says. A non-zero value is the existing
     * pixel's weight out of 256 in the blended paths, or only enables the additive paths.
     */
    int alpha;
    /**
     * Read only when alpha is non-zero. It then replaces the weighted blend with a per-channel
     * saturating add.
     */
    boolean additive;
    /**
     * Computes the colour once per 4 pixels instead of once per pixel. This gives a coarser
     * gradient at lower cost.
     */
    boolean batched;
    /**
     * When set, spans skip the depth test and never touch depthBuffer.
     */
    private boolean directWrite;
    private int textureWidth;
    boolean enabled;
    /**
     * Packed RGB mixed in by fog; its top byte is ignored.
     */
    private int fogColor;
    private boolean alphaEnabled;
    private int[] texture;
    /**
     * True wraps texture coordinates with textureMask; false clamps them.
     */
    private boolean tiled;
    /**
     * Wrap or clamp limit for texture coordinates; it must be less than textureWidth.
     */
    private int textureMask;
    private int cachedKey = -1;
    private int thirdTextureWidth = 0;
    private int cachedSecondKey;
    private int[] thirdTexture;
    private float textureScale;
    private int secondTextureMask;
    private int secondTextureWidth;
    private int thirdTextureMask;
    private float thirdTextureScale;
    private int cachedThirdKey;
    private int[] scratch;
    private int state = 0;
    boolean smooth;
    boolean gouraudShading;
    float originY;
    float offsetX;
    float stepY;
    float fogAmount;
    private int alphaPackedTimes256;
    float brightness;
    boolean active;
    float depthOffset;
    private int height;
    private int originX;
    private int[] fogTable;

    /**
     * pixels and depthBuffer are taken from stages by reference, so writes here land in those
     * arrays.
     */
    TriangleRasterizer(Object[] stages, Object[] attrs) {
        secondTextureMask = 0;
        thirdTexture = null;
        originY = 1.0F;
        additive = false;
        batched = true;
        rowOffsets = new int[4096];
        alpha = 0;
        cachedThirdKey = -1;
        thirdTextureMask = 0;
        cachedSecondKey = -1;
        secondTextureScale = 0.0F;
        secondTextureWidth = 0;
        directWrite = false;
        tiled = true;
        alphaMode = 0;
        clipEnabled = false;
        textureScale = 0.0F;
        wireframe = false;
        textureMask = 0;
        thirdTextureScale = 0.0F;
        texture = null;
        depthOffset = 0.0F;
        textureWidth = 0;
        secondTexture = null;
        this.stages = stages;
        attributes = attrs;
        rowStride = ((int[]) this.stages[1])[6] * 376792191;
        pixels = (int[]) this.stages[11];
        depthBuffer = (float[]) this.stages[8];
    }

    // Scan-converts the triangle row by row, interpolating the third value across it;
    // in wireframe mode only its three edges are drawn.
    final void fillTriangleDepth(float f, float f1, float f2, float f3, float f4, float f5, float f6, float f7, 
            float f8, int i)
    {
        // Wireframe returns before the area check and the clipping, so collinear or off-screen
        // triangles still reach drawLine. Each call covers one edge: 0-1, 1-2 and 2-0.
        if(wireframe)
        {
            ((Rasterizer)stages[7]).drawLine(i, (int)f, (int)f4, (int)f1, 114, (int)f3);
            ((Rasterizer)stages[7]).drawLine(i, (int)f1, (int)f5, (int)f2, 89, (int)f4);
            ((Rasterizer)stages[7]).drawLine(i, (int)f2, (int)f3, (int)f, 107, (int)f5);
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

    /**
     * Fills horizontal spans of a packed int pixel buffer (red in bits 16-23, green 8-15, blue 0-7),
     * optionally depth-tested against a parallel float buffer. There are three colour modes: opaque
     * when alpha is 0, blended when alpha is nonzero and additive is false, and saturating add
     * otherwise.
     */
    /**
     * Draws a single horizontal Gouraud-shaded span. Unless direct writing is enabled, pixels are depth tested and
     * only drawn where their depth is less than the depth buffer value; the depth buffer is updated for drawn pixels
     * only when attribute 26 is set.
     *
     * R/G/B/depth values are incremented along the span to avoid per-pixel multiplications.
     */
    private final void drawSpan2(int[] pixels, int spanStart, int edgeStart, int edgeEnd, int xStart, int xEnd,
            float depth0, float depthStep, float r, float rStep, float g, float gStep, float b, float bStep) {
        // Clipping bounds the right end by clipRight and the left end by 0. With clipping off, the
        // caller must keep both ends inside the row, since spanStart + x is written directly: an
        // out-of-row x lands in a neighbouring row or throws ArrayIndexOutOfBoundsException.
        if (this.clipEnabled) {
            if (xEnd > this.clipRight) {
                xEnd = this.clipRight;
            }
            if (xStart < 0) {
                xStart = 0;
            }
        }
        // Every loop below is a do-while that runs at least once, so an empty or inverted span,
        // including one clipped away entirely, must leave here.
        if (xStart >= xEnd) {
            return;
        }

        // Direct writing neither reads nor writes the depth buffer, so depth0 and depthStep have
        // no effect on this path.
        if (this.directWrite) {
            // Unlike the depth-tested path, offset here points at the first pixel and is
            // post-incremented.
            int offset = spanStart + xStart;
            // Start values are given for x = 0 and advanced to xStart, so clamping xStart above
            // does not shift the gradient. Channels sit pre-shifted in the floats: red is read
            // from bits 16-23 of the truncated value, e.g. rr = 200 * 65536 gives red 0xC8. The
            // masks wrap rather than clamp, so a channel value past 255 turns into a different
            // shade.
            float rr = r + rStep * xStart;
            float gg = g + gStep * xStart;
            float bb = b + bStep * xStart;

            if (this.batched) {
                // Colour is evaluated once per group of four pixels
                int quads = (xEnd - xStart) >> 2;
                // The colour advances one quad at a time, so the per-pixel steps are taken four at
                // once.
                float fstartr4 = rStep * 4.0f;
                float fstartg4 = gStep * 4.0f;
                float fstartb4 = bStep * 4.0f;

                // Alpha 0 is fully opaque and is written without reading the destination.
                if (this.alpha == 0) {
                    // The quad loop is a do-while, so this guard is what skips it for spans
                    // shorter than four pixels.
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                        } while (--quads > 0);
                    }
                    // The 0-3 leftover pixels all take one colour, evaluated where the quads
                    // stopped, e.g. a 10-pixel span gives 2 quads and then 2 pixels sharing the
                    // colour at x + 8.
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        do {
                            pixels[offset++] = color;
                        } while (--remainder > 0);
                    }
                } else if (!this.additive) {
                    // alpha weights the existing pixel and 256 - alpha weights the new colour. For
                    // alpha within 0..256 the weights sum to 256, so each blended channel stays at
                    // or below 255 and the packed additions below never carry into a neighbouring
                    // channel. Example: alpha 64 keeps a quarter of the destination and three
                    // quarters of the source.
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            // Red and blue are scaled together in one multiply: each is at most
                            // 255 and the weight at most 256, so each product fits in 16 bits and
                            // they don't overlap. When red times 256 reaches bit 31, the
                            // arithmetic shift sign-extends, and the mask after it discards those
                            // extra bits.
                            int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                            int g2 = (color & 0xff00) * ia >> 8 & 0xff00;

                            int dest = pixels[offset];
                            // The + terms bind before the |. The top byte is ia ORed with the
                            // destination's top byte. Because dest >> 24 is an arithmetic shift, a
                            // destination with bit 31 set, such as an opaque 0xff pixel, yields -1
                            // here and keeps the byte at 0xff. Otherwise, e.g. alpha 64 over top
                            // byte 0, it becomes 0xC0.
                            pixels[offset++] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                            dest = pixels[offset];
                            pixels[offset++] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                            dest = pixels[offset];
                            pixels[offset++] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                            dest = pixels[offset];
                            pixels[offset++] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        // rb and g2 depend only on the shared colour, so the remainder computes
                        // them once.
                        int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                        int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                        do {
                            int dest = pixels[offset];
                            pixels[offset++] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                        } while (--remainder > 0);
                    }
                } else {
                    // Additive mode is chosen only when alpha is nonzero, and alpha is not used as
                    // a weight here. The colour carries no alpha byte; the written pixel is forced
                    // opaque.
                    if (quads > 0) {
                        do {
                            int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            // Per-channel saturating add without unpacking. s is the raw packed
                            // sum, in which a blue overflow has spilled into green and so on. sx
                            // sums red and blue alone, so bits 8 and 24 of sx are their
                            // carry-outs. s - sx is the green sum alone, so its carry-out is bit
                            // 16.
                            int s = color + pixels[offset];
                            int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            // ma collects the three carry-out bits. Subtracting it removes each
                            // spilled carry, leaving every channel as its sum modulo 256.
                            int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            // ma - (ma >>> 8) turns each carry bit into 0xff across the channel
                            // below it, e.g. a blue carry 0x100 becomes 0xff and a red carry
                            // 0x1000000 becomes 0xff0000. Overflowed channels therefore saturate
                            // at 255: blue 0xF0 + 0x20 = 0x110 ends as 0xff instead of 0x10.
                            s |= ma - (ma >>> 8);
                            pixels[offset++] = 0xff000000 | s;

                            s = color + pixels[offset];
                            sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset++] = 0xff000000 | s;

                            s = color + pixels[offset];
                            sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset++] = 0xff000000 | s;

                            s = color + pixels[offset];
                            sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset++] = 0xff000000 | s;

                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                        do {
                            int s = color + pixels[offset];
                            int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset++] = 0xff000000 | s;
                        } while (--remainder > 0);
                    }
                }
            } else {
                // Unbatched: every pixel gets its own interpolated colour. count is at least 1
                // here because empty spans returned earlier.
                int count = xEnd - xStart;
                if (this.alpha == 0) {
                    do {
                        pixels[offset++] = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                } else if (!this.additive) {
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    do {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                        int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                        int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                        int dest = pixels[offset];
                        pixels[offset++] = (ia | dest >> 24) << 24
                                | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                + ((dest & 0xff00) * a >> 8 & 0xff00);
                    } while (--count > 0);
                } else {
                    do {
                        int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                        int s = color + pixels[offset];
                        int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                        int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                        s -= ma;
                        s |= ma - (ma >>> 8);
                        pixels[offset++] = 0xff000000 | s;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                }
            }
            return;
        }

        // Starts one before the first pixel because every pixel below pre-increments offset before
        // its depth test.
        int offset = spanStart + xStart - 1;
        // Depth is evaluated at xStart from its x = 0 value, like colour, e.g. depth0 1.0 and
        // depthStep 0.5 give 3.0 at xStart 4.
        float ff = depth0 + depthStep * xStart;
        float rr = r + rStep * xStart;
        float gg = g + gStep * xStart;
        float bb = b + bStep * xStart;

        // Attribute 26 must be a boolean array with at least one element, or the cast or index
        // throws. When its flag is true, drawn pixels also store their depth; otherwise the buffer
        // is only read.
        if (((boolean[]) this.attributes[26])[0]) {
            if (this.batched) {
                // Depth is still stepped and tested per pixel; only the colour is shared across a
                // quad.
                int quads = (xEnd - xStart) >> 2;
                float fstartr4 = rStep * 4.0f;
                float fstartg4 = gStep * 4.0f;
                float fstartb4 = bStep * 4.0f;
                if (this.alpha == 0) {
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            offset += 1;
                            // The test is strict, so a pixel at exactly the stored depth is not
                            // drawn, and writes here only ever lower the stored depth.
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                                this.depthBuffer[offset] = ff;
                            }
                            // Depth advances for every pixel, drawn or not, so it stays aligned
                            // with offset.
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    // Same quad and remainder split as the direct path; the leftover pixels keep
                    // testing depth one by one.
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                } else if (!this.additive) {
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                            int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                            offset += 1;
                            // The destination is read for blending only after the depth test
                            // passes, so hidden pixels are left untouched.
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                        int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                } else {
                    if (quads > 0) {
                        do {
                            int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            offset += 1;
                            // A saturating add behind a nearer surface is skipped entirely, not
                            // added at reduced strength.
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                                this.depthBuffer[offset] = ff;
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                }
            } else {
                int count = xEnd - xStart;
                if (this.alpha == 0) {
                    do {
                        offset++;
                        // Colour is computed only for pixels that pass the test, but all
                        // accumulators still advance every pixel so later pixels keep the correct
                        // gradient.
                        if (ff < this.depthBuffer[offset]) {
                            pixels[offset] = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            this.depthBuffer[offset] = ff;
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                } else if (!this.additive) {
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    do {
                        offset++;
                        if (ff < this.depthBuffer[offset]) {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                            int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                            int dest = pixels[offset];
                            pixels[offset] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                            this.depthBuffer[offset] = ff;
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                } else {
                    do {
                        offset++;
                        if (ff < this.depthBuffer[offset]) {
                            int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                            int s = color + pixels[offset];
                            int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset] = 0xff000000 | s;
                            this.depthBuffer[offset] = ff;
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                }
            }
        } else {
            // Same modes as above, but the depth buffer is tested and never written, so pixels
            // drawn here do not hide anything drawn later.
            if (this.batched) {
                int quads = (xEnd - xStart) >> 2;
                float fstartr4 = rStep * 4.0f;
                float fstartg4 = gStep * 4.0f;
                float fstartb4 = bStep * 4.0f;

                if (this.alpha == 0) {
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            offset += 1;
                            // Passing pixels are drawn but leave the stored depth as it was.
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                pixels[offset] = color;
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                } else if (!this.additive) {
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    if (quads > 0) {
                        do {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                            int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                            offset += 1;
                            // The blend uses the stored depth only as a test; the blended pixel
                            // records no depth of its own.
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                | ((int) bb & 0xff);
                        int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                        int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int dest = pixels[offset];
                                pixels[offset] = (ia | dest >> 24) << 24
                                        | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                        + ((dest & 0xff00) * a >> 8 & 0xff00);
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                } else {
                    if (quads > 0) {
                        do {
                            int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                            rr += fstartr4;
                            gg += fstartg4;
                            bb += fstartb4;
                            offset += 1;
                            // Additive pixels behind stored geometry are skipped; those in front
                            // add without changing the depth buffer.
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                            }
                            ff += depthStep;
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                            }
                            ff += depthStep;
                        } while (--quads > 0);
                    }
                    int remainder = (xEnd - xStart) & 3;
                    if (remainder > 0) {
                        int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                        do {
                            offset += 1;
                            if (ff < this.depthBuffer[offset]) {
                                int s = color + pixels[offset];
                                int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                                int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                                s -= ma;
                                s |= ma - (ma >>> 8);
                                pixels[offset] = 0xff000000 | s;
                            }
                            ff += depthStep;
                        } while (--remainder > 0);
                    }
                }
            } else {
                int count = xEnd - xStart;
                if (this.alpha == 0) {
                    do {
                        offset++;
                        if (ff < this.depthBuffer[offset]) {
                            pixels[offset] = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                } else if (!this.additive) {
                    int a = this.alpha;
                    int ia = 256 - this.alpha;
                    do {
                        offset++;
                        if (ff < this.depthBuffer[offset]) {
                            int color = 0xff000000 | ((int) rr & 0xff0000) | ((int) gg & 0xff00)
                                    | ((int) bb & 0xff);
                            int rb = (color & 0xff00ff) * ia >> 8 & 0xff00ff;
                            int g2 = (color & 0xff00) * ia >> 8 & 0xff00;
                            int dest = pixels[offset];
                            pixels[offset] = (ia | dest >> 24) << 24
                                    | rb + g2 + ((dest & 0xff00ff) * a >> 8 & 0xff00ff)
                                    + ((dest & 0xff00) * a >> 8 & 0xff00);
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                } else {
                    do {
                        offset++;
                        if (ff < this.depthBuffer[offset]) {
                            int color = ((int) rr & 0xff0000) | ((int) gg & 0xff00) | ((int) bb & 0xff);
                            int s = color + pixels[offset];
                            int sx = (color & 0xff00ff) + (pixels[offset] & 0xff00ff);
                            int ma = (sx & 0x1000100) + ((s - sx) & 0x10000);
                            s -= ma;
                            s |= ma - (ma >>> 8);
                            pixels[offset] = 0xff000000 | s;
                        }
                        ff += depthStep;
                        rr += rStep;
                        gg += gStep;
                        bb += bStep;
                    } while (--count > 0);
                }
            }
        }
    }

    // Triangle rasterizer
    final void drawTexturedPolygon(float x1, float y1, float r1, float x2, float y2, float r2,
                              float x3, float y3, float r3, float g1, float b1, float a1,
                              float g2, float b2, float a2, float g3, float b3, float a3,
                              int rgb, int texFlag, int alphaFlag, int useVertexColors,
                              float u1, float v1, float u2, int shade) {
        drawTriangle3(x1, y1, r1, x2, y2, r2, x3, y3, r3, 0);
    }

    private final void drawTexturedSpan(int[] pixels, int[] auxPixels, int offset, int xStart, int xEnd,
                                   float edgeStart, float edgeEnd, float invZ, float invZEnd,
                                   float u, float uEnd, float v, float vEnd,
                                   float fog, float fogEnd, float alphaStart, float alphaEnd,
                                   float red, float redEnd, float green, float greenEnd,
                                   float blue, float blueEnd) {
        // Compute gradients
        float f = 1.0F / (xEnd - xStart);
        // Per-pixel steps come from the unclipped span, so clipping below only moves the start
        // values and the interpolation stays the same.
        float dInvZ = (invZEnd - invZ) * f;
        float dU = (uEnd - u) * f;
        float dV = (vEnd - v) * f;
        float dFog = (fogEnd - fog) * f;
        float dAlpha = (alphaEnd - alphaStart) * f;
        float dRed = (redEnd - red) * f;
        float dGreen = (greenEnd - green) * f;
        float dBlue = (blueEnd - blue) * f;

        if (clipEnabled) {
            // clipRight is an exclusive bound, like xEnd.
            if (xEnd > clipRight) xEnd = clipRight;
            if (xStart < 0) {
                // Subtracting step times a negative xStart advances each value to column 0; for
                // example, xStart = -3 adds 3*dU to u.
                invZ -= dInvZ * xStart;
                u -= dU * xStart;
                v -= dV * xStart;
                fog -= dFog * xStart;
                alphaStart -= dAlpha * xStart;
                red -= dRed * xStart;
                green -= dGreen * xStart;
                blue -= dBlue * xStart;
                xStart = 0;
            }
        }

        // An empty, reversed or fully clipped span draws nothing.
        if (xStart >= xEnd) return;

        int spanWidth = xEnd - xStart;
        int z0 = offset + xStart;

        while (spanWidth-- > 0) {
            // Perspective-correct texture coordinates
            float depth = 1.0F / invZ;
            // The cast truncates toward zero, so values between -1 and 0 land on texel 0.
            int tu = (int) (u * depth * (float) textureWidth);
            // Tiled mode wraps by masking, while otherwise the coordinate is clamped to
            // 0..textureMask.
            if (tiled) {
                tu &= textureMask;
            } else if (tu < 0) {
                tu = 0;
            } else if (tu > textureMask) {
                tu = textureMask;
            }
            int tv = (int) (v * depth * (float) textureWidth);
            if (tiled) {
                tv &= textureMask;
            } else if (tv < 0) {
                tv = 0;
            } else if (tv > textureMask) {
                tv = textureMask;
            }

            // textureWidth is also the row stride, so the texture is indexed as width by width.
            int texel = texture[tu + tv * textureWidth];

            int alphaVal;
            // Mode 2 takes the texel's top byte and mode 1 treats a zero texel as fully
            // transparent. Any other mode uses the interpolated alphaStart.
            if (alphaMode == 2) {
                alphaVal = texel >> 24 & 0xff;
            } else if (alphaMode != 1) {
                alphaVal = (int) alphaStart;
            } else {
                alphaVal = texel == 0 ? 0 : 255;
            }

            // Alpha 0 leaves the pixel untouched but still steps every value below. Alpha 255
            // skips blending.
            if (alphaVal != 0) {
                if (alphaVal != 255) {
                    int rr = (int) (red * (float) (texel >> 16 & 0xff));
                    int gg = (int) (green * (float) (texel >> 8 & 0xff));
                    int bb = (int) (blue * (float) (texel & 0xff));
                    // The shade factors act as 8.8 fixed point: red = 256 with channel 0x80 gives
                    // rr = 0x8000, which packs back to 0x80. Products must stay below 0x10000 to
                    // keep within their byte.
                    int k = 0xff000000 | rr << 8 & 0xff0000 | gg & 0xff00 | (bb >> 8);

                    if (fog != 0.0F) {
                        // Mix the shaded texel with the fog colour
                        int invFog = (int) (255.0F - fog);
                        // Red and blue share one multiply and green gets its own, because each
                        // 8-bit by 8-bit product fits in the 16-bit gap. The weights total 255, so
                        // fog 255 gives fogColor scaled by 255/256.
                        k = (((k & 0xff00ff) * invFog & ~0xff00ff | (k & 0xff00) * invFog & 0xff0000) >>> 8)
                                + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                    }

                    int dest = pixels[z0];
                    int invA = 255 - alphaVal;
                    pixels[z0] = (((dest & 0xff00ff) * invA + (k & 0xff00ff) * alphaVal & ~0xff00ff)
                            + ((dest & 0xff00) * invA + (k & 0xff00) * alphaVal & 0xff0000)) >> 8;
                } else {
                    int rr = (int) (red * (float) (texel >> 16 & 0xff));
                    int gg = (int) (green * (float) (texel >> 8 & 0xff));
                    int bb = (int) (blue * (float) (texel & 0xff));
                    int k2 = 0xff000000 | rr << 8 & 0xff0000 | gg & 0xff00 | (bb >> 8);

                    if (fog != 0.0F) {
                        int invFog = (int) (255.0F - fog);
                        k2 = (((k2 & 0xff00ff) * invFog & ~0xff00ff | (k2 & 0xff00) * invFog & 0xff0000) >>> 8)
                                + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                    }

                    // The opaque path writes the texel with its alpha byte set to 0xff.
                    pixels[z0] = k2;
                }
            }

            z0++;
            invZ += dInvZ;
            u += dU;
            v += dV;
            fog += dFog;
            alphaStart += dAlpha;
            red += dRed;
            green += dGreen;
            blue += dBlue;
        }
    }

    final void setAlphaEnabled(boolean flag) {
        alphaEnabled = flag;
    }

    /**
     * Fills depth for columns rMin up to rMax on the row at px. A new value is written only where
     * it is smaller than the stored one.
     */
    private final void drawDepthSpan(int[] z, int px, int y0, int y1, int rMin, int rMax,
                                float z0, float deptDelta) {
        if (clipEnabled) {
            if (rMax > clipRight) rMax = clipRight;
            if (rMin < 0) rMin = 0;
        }

        if (rMin >= rMax) return;

        // The offset starts one before rMin because every write pre-increments it.
        int startOffset = px + (rMin - 1);
        // Pixels are handled four per pass, with the rest done below. For example, rMin 2 and rMax
        // 13 give 11 pixels, which is two passes plus 3.
        int i = rMax - rMin >> 2;
        // z0 is the depth at column 0. Because z1 is computed after clipping, clipping needs no
        // adjustment here.
        float z1 = z0 + deptDelta * (float) rMin;

        // All depth writes depend on the first flag of the boolean array at attributes[26].
        if (((boolean[]) attributes[26])[0]) {
            if (alpha == 0) {
                // Unrolled by four
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z2;
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z3;
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z4;
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    z1 += deptDelta;
                }
            } else if (alpha == 254) {
                if (rMin == 0 || rMax > clipRight - 1) return;
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                    }
                    z1 += deptDelta;
                }
            } else {
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z2;
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z3;
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z4;
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    z1 += deptDelta;
                }
            }
        }
    }

    /**
     * Rasterizes triangles row by row into pixels, using rowOffsets, rowStride and clipMax for rows
     * and stages for texture lookups.
     */
	/**
	 * Vertices may arrive in any order. Per edge and per row, it linearly steps x, 1/w, 1/s, uw/s,
	 * vw/s, lum and the four color bytes of each vertex.
	 */
	final void rasterizeTriangle(float yA, float yB, float yC, float xA, float xB, float xC,
			float wA, float wB, float wC, float sA, float sB, float sC,
			float uwA, float uwB, float uwC, float vwA, float vwB, float vwC,
			int colorA, int colorB, int colorC, int fog, float lumA, float lumB, float lumC,
			int tex0, float scale0, int tex1, float scale1, int tex2, float scale2) {
		// This is set before any early return, so the fallback paths also update fogColor.
		this.fogColor = fog;
		// bring the topmost vertex into slot A
		if (!(yA <= yB) || !(yA <= yC)) {
			if (yB <= yC) {
				float tmp = xA;
				xA = xB;
				xB = tmp;
				tmp = yA;
				yA = yB;
				yB = tmp;
				tmp = wA;
				wA = wB;
				wB = tmp;
				tmp = sA;
				sA = sB;
				sB = tmp;
				tmp = uwA;
				uwA = uwB;
				uwB = tmp;
				tmp = vwA;
				vwA = vwB;
				vwB = tmp;
				tmp = lumA;
				lumA = lumB;
				lumB = tmp;
				tmp = scale0;
				scale0 = scale1;
				scale1 = tmp;
				int tmpInt = colorA;
				colorA = colorB;
				colorB = tmpInt;
				tmpInt = tex0;
				tex0 = tex1;
				tex1 = tmpInt;
			} else {
				float tmp = xA;
				xA = xC;
				xC = tmp;
				tmp = yA;
				yA = yC;
				yC = tmp;
				tmp = wA;
				wA = wC;
				wC = tmp;
				tmp = sA;
				sA = sC;
				sC = tmp;
				tmp = uwA;
				uwA = uwC;
				uwC = tmp;
				tmp = vwA;
				vwA = vwC;
				vwC = tmp;
				tmp = lumA;
				lumA = lumC;
				lumC = tmp;
				tmp = scale0;
				scale0 = scale2;
				scale2 = tmp;
				int tmpInt = colorA;
				colorA = colorC;
				colorC = tmpInt;
				tmpInt = tex0;
				tex0 = tex2;
				tex2 = tmpInt;
			}
		}

		// fall back to an untextured triangle when a texture is not available
		if (tex0 != cachedKey) {
			// The lookup runs only when tex0 differs from cachedKey. Otherwise texture,
			// textureWidth, textureMask and alphaMode keep their earlier values.
			this.texture = CacheTable.getTexturePixels(this.stages, tex0);
			if (this.texture == null) {
				this.drawTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC,
						FixedMath.blendFog(fog, (byte) 18, lumA, colorA),
						FixedMath.blendFog(fog, (byte) 34, lumB, colorB),
						FixedMath.blendFog(fog, (byte) 37, lumC, colorC));
				return;
			}

			this.textureWidth = CacheTable.isSmallTexture(this.stages, tex0) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// width - 1 works as a wrap mask only for a power-of-two width; for example, 64 gives
			// 63.
			this.textureMask = this.textureWidth - 1;
			this.alphaMode = CacheTable.getAlphaMode(this.stages, tex0);
		}

		// The three texture scales are stored only after the lookup before them succeeds, so an
		// early fallback leaves the later ones unchanged.
		this.textureScale = scale0;
		if (tex1 != cachedSecondKey) {
			this.secondTexture = CacheTable.getTexturePixels(this.stages, tex1);
			if (this.secondTexture == null) {
				this.drawTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC,
						FixedMath.blendFog(fog, (byte) 55, lumA, colorA),
						FixedMath.blendFog(fog, (byte) 80, lumB, colorB),
						FixedMath.blendFog(fog, (byte) 30, lumC, colorC));
				return;
			}

			this.secondTextureWidth = CacheTable.isSmallTexture(this.stages, tex1) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// Same width-minus-one rule as textureMask.
			this.secondTextureMask = this.secondTextureWidth - 1;
		}

		this.secondTextureScale = scale1;
		if (tex2 != cachedThirdKey) {
			this.thirdTexture = CacheTable.getTexturePixels(this.stages, tex2);
			if (this.thirdTexture == null) {
				// Unlike the other two fallbacks, this one truncates coordinates and depths toward
				// zero with int casts.
				this.drawTriangle((int) yA, (int) yB, (int) yC, (int) xA, (int) xB, (int) xC,
						(int) wA, (int) wB, (int) wC,
						FixedMath.blendFog(fog, (byte) 113, lumA, colorA),
						FixedMath.blendFog(fog, (byte) 105, lumB, colorB),
						FixedMath.blendFog(fog, (byte) 74, lumC, colorC));
				return;
			}

			this.thirdTextureWidth = CacheTable.isSmallTexture(this.stages, tex2) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// Same width-minus-one rule as textureMask.
			this.thirdTextureMask = this.thirdTextureWidth - 1;
		}

		this.thirdTextureScale = scale2;
		// These divisions are unguarded. A zero s or w yields Infinity or NaN in every value
		// stepped from it.
		float iuA = uwA / sA;
		float iuB = uwB / sB;
		float iuC = uwC / sC;
		float ivA = vwA / sA;
		float ivB = vwB / sB;
		float ivC = vwC / sC;
		float iiwA = 1.0F / wA;
		float iiwB = 1.0F / wB;
		float iiwC = 1.0F / wC;
		float iisA = 1.0F / sA;
		float iisB = 1.0F / sB;
		float iisC = 1.0F / sC;
		// Each color is split into four 0..255 bytes, and the mask keeps negative ints in range.
		// For example, colorA 0x80FF0000 gives iaR 128, irR 255, igR 0 and ibR 0.
		float iaR = (float) (colorA >> 24 & 255);
		float iaG = (float) (colorB >> 24 & 255);
		float iaB = (float) (colorC >> 24 & 255);
		float irR = (float) (colorA >> 16 & 255);
		float irG = (float) (colorB >> 16 & 255);
		float irB = (float) (colorC >> 16 & 255);
		float igR = (float) (colorA >> 8 & 255);
		float igG = (float) (colorB >> 8 & 255);
		float igB = (float) (colorC >> 8 & 255);
		float ibR = (float) (colorA & 255);
		float ibG = (float) (colorB & 255);
		float ibB = (float) (colorC & 255);
		// in and if start at (1,0,0) and (0,1,0), so once interpolated they give the weight of the
		// post-swap vertex A and of vertex B at each pixel.
		float inR = 1.0F;
		float inG = 0.0F;
		float inB = 0.0F;
		float ifR = 0.0F;
		float ifG = 1.0F;
		float ifB = 0.0F;
		// per-edge gradients along y
		float dyAB = 0.0F;
		float dIwAB = 0.0F;
		float dIsAB = 0.0F;
		float dUAB = 0.0F;
		float dVAB = 0.0F;
		float dLumAB = 0.0F;
		float dAlAB = 0.0F;
		float dRAB = 0.0F;
		float dGAB = 0.0F;
		float dBAB = 0.0F;
		float dNormalAB = 0.0F;
		float dFogAB = 0.0F;
		float dyFor;
		// A flat edge keeps all its gradients at zero instead of dividing by zero.
		if (yB != yA) {
			dyFor = yB - yA;
			dyAB = (xB - xA) / dyFor;
			dIwAB = (iiwB - iiwA) / dyFor;
			dIsAB = (iisB - iisA) / dyFor;
			dUAB = (iuB - iuA) / dyFor;
			dVAB = (ivB - ivA) / dyFor;
			dLumAB = (lumB - lumA) / dyFor;
			dAlAB = (iaG - iaR) / dyFor;
			dRAB = (irG - irR) / dyFor;
			dGAB = (igG - igR) / dyFor;
			dBAB = (ibG - ibR) / dyFor;
			dNormalAB = (inG - inR) / dyFor;
			dFogAB = (ifG - ifR) / dyFor;
		}

		float dyBC = 0.0F;
		float dIwBC = 0.0F;
		float dIsBC = 0.0F;
		float dUBC = 0.0F;
		float dVBC = 0.0F;
		float dLumBC = 0.0F;
		float dAlBC = 0.0F;
		float dRBC = 0.0F;
		float dGBC = 0.0F;
		float dBBC = 0.0F;
		float dNormalBC = 0.0F;
		float dFogBC = 0.0F;
		if (yC != yB) {
			dyFor = yC - yB;
			dyBC = (xC - xB) / dyFor;
			dIwBC = (iiwC - iiwB) / dyFor;
			dIsBC = (iisC - iisB) / dyFor;
			dUBC = (iuC - iuB) / dyFor;
			dVBC = (ivC - ivB) / dyFor;
			dLumBC = (lumC - lumB) / dyFor;
			dAlBC = (iaB - iaG) / dyFor;
			dRBC = (irB - irG) / dyFor;
			dGBC = (igB - igG) / dyFor;
			dBBC = (ibB - ibG) / dyFor;
			dNormalBC = (inB - inG) / dyFor;
			dFogBC = (ifB - ifG) / dyFor;
		}

		float dyCA = 0.0F;
		float dIwCA = 0.0F;
		float dIsCA = 0.0F;
		float dUCA = 0.0F;
		float dVCA = 0.0F;
		float dLumCA = 0.0F;
		float dAlCA = 0.0F;
		float dRCA = 0.0F;
		float dGCA = 0.0F;
		float dBCA = 0.0F;
		float dNormalCA = 0.0F;
		float dFogCA = 0.0F;
		if (yA != yC) {
			dyFor = yA - yC;
			dyCA = (xA - xC) / dyFor;
			dIwCA = (iiwA - iiwC) / dyFor;
			dIsCA = (iisA - iisC) / dyFor;
			dUCA = (iuA - iuC) / dyFor;
			dVCA = (ivA - ivC) / dyFor;
			dLumCA = (lumA - lumC) / dyFor;
			dAlCA = (iaR - iaB) / dyFor;
			dRCA = (irR - irB) / dyFor;
			dGCA = (igR - igB) / dyFor;
			dBCA = (ibR - ibB) / dyFor;
			dNormalCA = (inR - inB) / dyFor;
			dFogCA = (ifR - ifB) / dyFor;
		}

		// yA is the smallest y, so a top vertex at or past clipMax leaves no visible row.
		if (yA >= (float) this.clipMax) {
			return;
		}

		// B and C are clamped only to end the row counts at clipMax. Their gradients were taken
		// before clamping, so the slopes keep the unclipped shape.
		if (yB > (float) this.clipMax) {
			yB = (float) this.clipMax;
		}

		if (yC > (float) this.clipMax) {
			yC = (float) this.clipMax;
		}

		if (yB < yC) {
			// values walked along the long edge A->C
			float edgeX = xA;
			float edgeIw = iiwA;
			float edgeIs = iisA;
			float edgeU = iuA;
			float edgeV = ivA;
			float edgeLum = lumA;
			float edgeAl = iaR;
			float edgeR = irR;
			float edgeG = igR;
			float edgeB = ibR;
			float edgeNormal = inR;
			float edgeFog = ifR;
			// Clips the top by advancing both edges from A by -yA rows, which puts them at row 0.
			// For example, yA = -3 and dyAB = 2 move xA by 6.
			if (yA < 0.0F) {
				xA -= dyAB * yA;
				edgeX -= dyCA * yA;
				iiwA -= dIwAB * yA;
				edgeIw -= dIwCA * yA;
				iisA -= dIsAB * yA;
				edgeIs -= dIsCA * yA;
				iuA -= dUAB * yA;
				edgeU -= dUCA * yA;
				ivA -= dVAB * yA;
				edgeV -= dVCA * yA;
				lumA -= dLumAB * yA;
				edgeLum -= dLumCA * yA;
				iaR -= dAlAB * yA;
				edgeAl -= dAlCA * yA;
				irR -= dRAB * yA;
				edgeR -= dRCA * yA;
				igR -= dGAB * yA;
				edgeG -= dGCA * yA;
				ibR -= dBAB * yA;
				edgeB -= dBCA * yA;
				inR -= dNormalAB * yA;
				edgeNormal -= dNormalCA * yA;
				ifR -= dFogAB * yA;
				edgeFog -= dFogCA * yA;
				yA = 0.0F;
			}

			// B is moved along B->C because rows below B are walked from B toward C.
			if (yB < 0.0F) {
				xB -= dyBC * yB;
				iiwB -= dIwBC * yB;
				iisB -= dIsBC * yB;
				iuB -= dUBC * yB;
				ivB -= dVBC * yB;
				lumB -= dLumBC * yB;
				iaG -= dAlBC * yB;
				irG -= dRBC * yB;
				igG -= dGBC * yB;
				ibG -= dBBC * yB;
				inG -= dNormalBC * yB;
				ifG -= dFogBC * yB;
				yB = 0.0F;
			}

			// Picks which edge goes first in each span. When the top is not flat, the edge with
			// the smaller slope goes first. With a flat top (yA == yB) the A->B gradients are
			// zero, so the long edge is compared against B->C instead.
			if (yA != yB && dyCA < dyAB || yA == yB && dyCA > dyBC) {
				// Rows are counted between rounded y values, so each scanline falls in exactly one
				// loop. For example, yA 2.4, yB 5.6 and yC 9.5 give rows 2..5 in the upper loop (4
				// rows) and 6..9 in the lower loop (4 rows).
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yB + 0.5F);
				float lowerRows = (int) (yC + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				// Only the first row's offset is read from rowOffsets, and each later row adds
				// rowStride. yStart must be a valid index.
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				// Decrement-then-test runs the body exactly upperRows times and skips it when the
				// count is zero or less.
				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xA, edgeIw, iiwA, edgeIs, iisA,
							edgeU, iuA, edgeV, ivA, edgeLum, lumA, edgeAl, iaR,
							edgeR, irR, edgeG, igR, edgeB, ibR, edgeNormal,
							inR, edgeFog, ifR);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xB, edgeIw, iiwB, edgeIs, iisB,
							edgeU, iuB, edgeV, ivB, edgeLum, lumB, edgeAl, iaG,
							edgeR, irG, edgeG, igG, edgeB, ibG, edgeNormal,
							inG, edgeFog, ifG);
					xB += dyBC;
					edgeX += dyCA;
					iiwB += dIwBC;
					edgeIw += dIwCA;
					iisB += dIsBC;
					edgeIs += dIsCA;
					iuB += dUBC;
					edgeU += dUCA;
					ivB += dVBC;
					edgeV += dVCA;
					lumB += dLumBC;
					edgeLum += dLumCA;
					iaG += dAlBC;
					edgeAl += dAlCA;
					irG += dRBC;
					edgeR += dRCA;
					igG += dGBC;
					edgeG += dGCA;
					ibG += dBBC;
					edgeB += dBCA;
					inG += dNormalBC;
					edgeNormal += dNormalCA;
					ifG += dFogBC;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}
			} else {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yB + 0.5F);
				float lowerRows = (int) (yC + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) edgeX, iiwA, edgeIw, iisA, edgeIs,
							iuA, edgeU, ivA, edgeV, lumA, edgeLum, iaR, edgeAl,
							irR, edgeR, igR, edgeG, ibR, edgeB, inR,
							edgeNormal, ifR, edgeFog);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xB, (int) edgeX, iiwB, edgeIw, iisB, edgeIs,
							iuB, edgeU, ivB, edgeV, lumB, edgeLum, iaG, edgeAl,
							irG, edgeR, igG, edgeG, ibG, edgeB, inG,
							edgeNormal, ifG, edgeFog);
					xB += dyBC;
					edgeX += dyCA;
					iiwB += dIwBC;
					edgeIw += dIwCA;
					iisB += dIsBC;
					edgeIs += dIsCA;
					iuB += dUBC;
					edgeU += dUCA;
					ivB += dVBC;
					edgeV += dVCA;
					lumB += dLumBC;
					edgeLum += dLumCA;
					iaG += dAlBC;
					edgeAl += dAlCA;
					irG += dRBC;
					edgeR += dRCA;
					igG += dGBC;
					edgeG += dGCA;
					ibG += dBBC;
					edgeB += dBCA;
					inG += dNormalBC;
					edgeNormal += dNormalCA;
					ifG += dFogBC;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}
			}
		} else {
			// values walked along the edge A->C
			float edgeX = xA;
			float edgeIw = iiwA;
			float edgeIs = iisA;
			float edgeU = iuA;
			float edgeV = ivA;
			float edgeLum = lumA;
			float edgeAl = iaR;
			float edgeR = irR;
			float edgeG = igR;
			float edgeB = ibR;
			float edgeNormal = inR;
			float edgeFog = ifR;
			if (yA < 0.0F) {
				xA -= dyAB * yA;
				edgeX -= dyCA * yA;
				iiwA -= dIwAB * yA;
				edgeIw -= dIwCA * yA;
				iisA -= dIsAB * yA;
				edgeIs -= dIsCA * yA;
				iuA -= dUAB * yA;
				edgeU -= dUCA * yA;
				ivA -= dVAB * yA;
				edgeV -= dVCA * yA;
				lumA -= dLumAB * yA;
				edgeLum -= dLumCA * yA;
				iaR -= dAlAB * yA;
				edgeAl -= dAlCA * yA;
				irR -= dRAB * yA;
				edgeR -= dRCA * yA;
				igR -= dGAB * yA;
				edgeG -= dGCA * yA;
				ibR -= dBAB * yA;
				edgeB -= dBCA * yA;
				inR -= dNormalAB * yA;
				edgeNormal -= dNormalCA * yA;
				ifR -= dFogAB * yA;
				edgeFog -= dFogCA * yA;
				yA = 0.0F;
			}

			// C is moved along B->C because, with C as the middle vertex, the lower half walks
			// from C toward B.
			if (yC < 0.0F) {
				xC -= dyBC * yC;
				iiwC -= dIwBC * yC;
				iisC -= dIsBC * yC;
				iuC -= dUBC * yC;
				ivC -= dVBC * yC;
				lumC -= dLumBC * yC;
				iaB -= dAlBC * yC;
				irB -= dRBC * yC;
				igB -= dGBC * yC;
				ibB -= dBBC * yC;
				inB -= dNormalBC * yC;
				ifB -= dFogBC * yC;
				yC = 0.0F;
			}

			// The same choice for when C is the middle vertex. With yA == yC the A->C gradients
			// are zero, so B->C is compared against A->B.
			if (yA != yC && dyCA < dyAB || yA == yC && dyBC > dyAB) {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yC + 0.5F);
				float lowerRows = (int) (yB + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xA, edgeIw, iiwA, edgeIs, iisA,
							edgeU, iuA, edgeV, ivA, edgeLum, lumA, edgeAl, iaR,
							edgeR, irR, edgeG, igR, edgeB, ibR, edgeNormal,
							inR, edgeFog, ifR);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					// Below C, each span runs between the C->B edge and the still-running A->B
					// edge.
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xC, (int) xA, iiwC, iiwA, iisC, iisA,
							iuC, iuA, ivC, ivA, lumC, lumA, iaB, iaR,
							irB, irR, igB, igR, ibB, ibR, inB,
							inR, ifB, ifR);
					xC += dyBC;
					xA += dyAB;
					iiwC += dIwBC;
					iiwA += dIwAB;
					iisC += dIsBC;
					iisA += dIsAB;
					iuC += dUBC;
					iuA += dUAB;
					ivC += dVBC;
					ivA += dVAB;
					lumC += dLumBC;
					lumA += dLumAB;
					iaB += dAlBC;
					iaR += dAlAB;
					irB += dRBC;
					irR += dRAB;
					igB += dGBC;
					igR += dGAB;
					ibB += dBBC;
					ibR += dBAB;
					inB += dNormalBC;
					inR += dNormalAB;
					ifB += dFogBC;
					ifR += dFogAB;
					rowOffset += (float) this.rowStride;
				}
			} else {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yC + 0.5F);
				float lowerRows = (int) (yB + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) edgeX, iiwA, edgeIw, iisA, edgeIs,
							iuA, edgeU, ivA, edgeV, lumA, edgeLum, iaR, edgeAl,
							irR, edgeR, igR, edgeG, ibR, edgeB, inR,
							edgeNormal, ifR, edgeFog);
					edgeX += dyCA;
					xA += dyAB;
					edgeIw += dIwCA;
					iiwA += dIwAB;
					edgeIs += dIsCA;
					iisA += dIsAB;
					edgeU += dUCA;
					iuA += dUAB;
					edgeV += dVCA;
					ivA += dVAB;
					edgeLum += dLumCA;
					lumA += dLumAB;
					edgeAl += dAlCA;
					iaR += dAlAB;
					edgeR += dRCA;
					irR += dRAB;
					edgeG += dGCA;
					igR += dGAB;
					edgeB += dBCA;
					ibR += dBAB;
					edgeNormal += dNormalCA;
					inR += dNormalAB;
					edgeFog += dFogCA;
					ifR += dFogAB;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) xC, iiwA, iiwC, iisA, iisC,
							iuA, iuC, ivA, ivC, lumA, lumC, iaR, iaB,
							irR, irB, igR, igB, ibR, ibB,
							inR, inB, ifR, ifB);
					xA += dyAB;
					xC += dyBC;
					iiwA += dIwAB;
					iiwC += dIwBC;
					iisA += dIsAB;
					iisC += dIsBC;
					iuA += dUAB;
					iuC += dUBC;
					ivA += dVAB;
					ivC += dVBC;
					lumA += dLumAB;
					lumC += dLumBC;
					iaR += dAlAB;
					iaB += dAlBC;
					irR += dRAB;
					irB += dRBC;
					igR += dGAB;
					igB += dGBC;
					ibR += dBAB;
					ibB += dBBC;
					inR += dNormalAB;
					inB += dNormalBC;
					ifR += dFogAB;
					ifB += dFogBC;
					rowOffset += (float) this.rowStride;
				}
			}
		}
	}

	final void drawTriangle3(float yA, float yB, float yC, float xA, float xB, float xC,
			float wA, float wB, float wC, int colorA, int colorB, int colorC) {
		this.fillTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC, 0);
	}

	/**
	 * Integer division: rowOffsets[0] = 6400 with rowStride = 640 gives 10. A zero rowStride
	 * throws ArithmeticException.
	 */
	final int getOriginRow() {
		return this.rowOffsets[0] / this.rowStride;
	}

    // Triangle rasterizer. Walks the two edges of each half of the triangle scanline by
    // scanline and fills each row through drawColorTableDepthSpan, interpolating two per-vertex
    // attributes across the triangle with plane gradients. Rows at or below clipMax are
    // clipped, as are rows above zero.
   // Fills the triangle with vertices (x0, y0), (x1, y1), (x2, y2); u and v are the two
   // per-vertex attributes interpolated across it.
   final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2,
                           float v0, float v1, float v2, float u0, float u1, float u2) {
      // All three edges take their colour from u0 alone; the index is the low 16 bits of its
      // truncated value, so it always lies in 0..65535.
      if (wireframe) {
         ((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u0 & 0xffff], (int) y0, (int) x1, (int) y1, 80, (int) x0);
         ((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u0 & 0xffff], (int) y1, (int) x2, (int) y2, 72, (int) x1);
         ((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u0 & 0xffff], (int) y2, (int) x0, (int) y0, 78, (int) x2);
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
                  drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
                  xb += slope02;
                  x0 += slope01;
                  u += duDy;
                  v += dvDy;
               }

               // offset, xb, u and v carry on from the upper loop, so the lower half starts on row
               // midRow.
               for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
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
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
               xb += slope02;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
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
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
               xb += slope02;
               x0 += slope01;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x2, (int) x0, u, duDx, v, dvDx);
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
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
            xb += slope02;
            x0 += slope01;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x0, (int) x2, u, duDx, v, dvDx);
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
                  drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
                  xb += slope01;
                  x1 += slope12;
                  u += duDy;
                  v += dvDy;
               }

               for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
                  drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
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
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
               xb += slope01;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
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
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x1, u, duDx, v, dvDx);
               xb += slope01;
               x1 += slope12;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x0, (int) x1, u, duDx, v, dvDx);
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
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x1, (int) xb, u, duDx, v, dvDx);
            xb += slope01;
            x1 += slope12;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x1, (int) x0, u, duDx, v, dvDx);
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
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
               xb += slope12;
               x2 += slope02;
               u += duDy;
               v += dvDy;
            }

            for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
               drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x0, u, duDx, v, dvDx);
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
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
            xb += slope12;
            x2 += slope02;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x0, (int) xb, u, duDx, v, dvDx);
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
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) xb, (int) x2, u, duDx, v, dvDx);
            xb += slope12;
            x2 += slope02;
            u += duDy;
            v += dvDy;
         }

         for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
            drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x1, (int) x2, u, duDx, v, dvDx);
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
         drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x2, (int) xb, u, duDx, v, dvDx);
         xb += slope12;
         x2 += slope02;
         u += duDy;
         v += dvDy;
      }

      for (; (lowerRows -= 1.0F) >= 0.0F; offset += (float) rowStride) {
         drawColorTableDepthSpan(pixels, (int) offset, 0, 0, (int) x2, (int) x1, u, duDx, v, dvDx);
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

    /**
     * Triangle rasterizer that walks a triangle one line at a time and hands each
     * line to a span writer.
     */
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
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u1 & 0xffff], (int) x1, (int) y2, (int) x2, 105, (int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u1 & 0xffff], (int) x2, (int) y3, (int) x3, 70, (int) y2);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(ColorTable.colors[(int) u1 & 0xffff], (int) x3, (int) y1, (int) x1, 113, (int) y3);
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
						drawColorTableSpan(pixels, ptr, 0, 0, (int) yy1, (int) y1, u, dudx, v, dvdx);
						yy1 += dyx3;
						y1 += dyx2;
						u += dudy;
						v += dvdy;
					}
					// In the second part, edge 1-3 continues and the other side switches to edge
					// 2-3, starting from vertex 2.
					for (; --line_x2 >= 0; ptr += rowStride) {
						drawColorTableSpan(pixels, ptr, 0, 0, (int) yy1, (int) y2, u, dudx, v, dvdx);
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
					drawColorTableSpan(pixels, ptr, 0, 0, (int) y1, (int) yy1, u, dudx, v, dvdx);
					yy1 += dyx3;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; ptr += rowStride) {
					drawColorTableSpan(pixels, ptr, 0, 0, (int) y2, (int) yy1, u, dudx, v, dvdx);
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
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy1, (int) y1, u, dudx, v, dvdx);
					yy1 += dyx3;
					y1 += dyx2;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) y3, (int) y1, u, dudx, v, dvdx);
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
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y1, (int) yy1, u, dudx, v, dvdx);
				yy1 += dyx3;
				y1 += dyx2;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y1, (int) y3, u, dudx, v, dvdx);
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
						drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy2, (int) y2, u, dudx, v, dvdx);
						yy2 += dyx2;
						y2 += dyx1;
						u += dudy;
						v += dvdy;
					}
					for (; --line_x2 >= 0; screen_x += rowStride) {
						drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy2, (int) y3, u, dudx, v, dvdx);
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
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) y2, (int) yy2, u, dudx, v, dvdx);
					yy2 += dyx2;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) y3, (int) yy2, u, dudx, v, dvdx);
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
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy2, (int) y2, u, dudx, v, dvdx);
					yy2 += dyx2;
					y2 += dyx1;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) y1, (int) y2, u, dudx, v, dvdx);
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
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y2, (int) yy2, u, dudx, v, dvdx);
				yy2 += dyx2;
				y2 += dyx1;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y2, (int) y1, u, dudx, v, dvdx);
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
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy3, (int) y3, u, dudx, v, dvdx);
					yy3 += dyx1;
					y3 += dyx3;
					u += dudy;
					v += dvdy;
				}
				for (; --line_x2 >= 0; screen_x += rowStride) {
					drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy3, (int) y1, u, dudx, v, dvdx);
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
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y3, (int) yy3, u, dudx, v, dvdx);
				yy3 += dyx1;
				y3 += dyx3;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y1, (int) yy3, u, dudx, v, dvdx);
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
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) yy3, (int) y3, u, dudx, v, dvdx);
				yy3 += dyx1;
				y3 += dyx3;
				u += dudy;
				v += dvdy;
			}
			for (; --line_x2 >= 0; screen_x += rowStride) {
				drawColorTableSpan(pixels, screen_x, 0, 0, (int) y2, (int) y3, u, dudx, v, dvdx);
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
			drawColorTableSpan(pixels, screen_x, 0, 0, (int) y3, (int) yy3, u, dudx, v, dvdx);
			yy3 += dyx1;
			y3 += dyx3;
			u += dudy;
			v += dvdy;
		}
		for (; --line_x2 >= 0; screen_x += rowStride) {
			drawColorTableSpan(pixels, screen_x, 0, 0, (int) y3, (int) y2, u, dudx, v, dvdx);
			y2 += dyx2;
			y3 += dyx3;
			u += dudy;
			v += dvdy;
		}
	}

    /**
     * Writes into an int pixel buffer addressed as rowOffsets[row] plus column, with rowStride pixels
     * between consecutive rows.
     */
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
							drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) p_y, rowShade, div_dldx1);
							_p_y3 += _xy_slope2;
							p_y += xy_slope;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						while ((top_heightBis -= 1.0F) >= 0.0F) {
							drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y, rowShade, div_dldx1);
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
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y3, rowShade, div_dldx1);
						_p_y3 += _xy_slope2;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) _p_y3, rowShade, div_dldx1);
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
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_x3, (int) p_y, rowShade, div_dldx1);
						_p_x3 += _xy_slope2;
						p_y += xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) p_y, rowShade, div_dldx1);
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
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_x3, rowShade, div_dldx1);
					_p_x3 += _xy_slope2;
					p_y += xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y2, rowShade, div_dldx1);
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
							drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y, rowShade, div_dldx1);
							p_yBis += xy_slope;
							_p_y += _xy_slope;
							rowShade += div_dldx3;
							pixelOffset += (float) this.rowStride;
						}
						while ((top_heightBis -= 1.0F) >= 0.0F) {
							drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y2, rowShade, div_dldx1);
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
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_yBis, rowShade, div_dldx1);
						p_yBis += xy_slope;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) p_yBis, rowShade, div_dldx1);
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
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_yBis, (int) _p_y, rowShade, div_dldx1);
						p_yBis += xy_slope;
						_p_y += _xy_slope;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y, rowShade, div_dldx1);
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
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_yBis, rowShade, div_dldx1);
					p_yBis += xy_slope;
					_p_y += _xy_slope;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) p_y, rowShade, div_dldx1);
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
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y2, rowShade, div_dldx1);
						_p_y3 += _xy_slope;
						_p_y2 += _xy_slope2;
						rowShade += div_dldx3;
						pixelOffset += (float) this.rowStride;
					}
					while ((top_heightBis -= 1.0F) >= 0.0F) {
						drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) p_y, rowShade, div_dldx1);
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
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y3, rowShade, div_dldx1);
					_p_y3 += _xy_slope;
					_p_y2 += _xy_slope2;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) p_y, (int) _p_y3, rowShade, div_dldx1);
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
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y3, (int) _p_y2, rowShade, div_dldx1);
					_p_y3 += _xy_slope;
					_p_y2 += _xy_slope2;
					rowShade += div_dldx3;
					pixelOffset += (float) this.rowStride;
				}
				while ((top_heightBis -= 1.0F) >= 0.0F) {
					drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y, (int) _p_y2, rowShade, div_dldx1);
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
				drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y3, rowShade, div_dldx1);
				_p_y3 += _xy_slope;
				_p_y2 += _xy_slope2;
				rowShade += div_dldx3;
				pixelOffset += (float) this.rowStride;
			}
			while ((top_heightBis -= 1.0F) >= 0.0F) {
				drawDepthSpan(this.pixels, (int) pixelOffset, z, 0, (int) _p_y2, (int) _p_y, rowShade, div_dldx1);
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
		// attributes[26] must hold a non-empty boolean[], or the cast or the index throws.
		if (((boolean[]) this.attributes[26])[0]) {
			// low detail: one colour lookup per four pixels
			if (this.batched) {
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
		} else if (this.batched) {
			// Same four-pixel grouping as the branch above, used when attributes[26][0] is false.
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

    /**
     * Renders horizontal spans into a packed RGB pixel buffer and a parallel float depth buffer. A
     * pixel is drawn only where its depth is smaller than the stored depth, so smaller values are
     * nearer.
     */
	final int getOriginColumn() {
		// rowStride must be nonzero, or this throws ArithmeticException. A negative first offset
		// gives a negative result, because Java's % keeps the sign of the dividend.
		return this.rowOffsets[0] % this.rowStride;
	}

	/** Renders a fogged, perspective correct span that blends three textures by weight and tints each channel. */
	private final void shadeSpan(int[] pixelBuffer, int bufferOffset, int xLeft, int xRight, float invZLeft, float invZRight,
			float interpInvWLeft, float interpInvWRight, float interpUOverWLeft, float interpUOverWRight,
			float interpVOverWLeft, float interpVOverWRight, float interpFogLeft, float interpFogRight, float unusedLeft,
			float unusedRight, float redOverWLeft, float redOverWRight, float greenOverWLeft, float greenOverWRight,
			float blueOverWLeft, float blueOverWRight, float texOverlay1Left, float texOverlay1Right,
			float texOverlay2Left, float texOverlay2Right) {
		// The per-pixel steps are taken from the unclipped span width, so clipping below changes
		// where the span starts but not how fast values change.
		float rightMinusLeftInv = 1.0f / (xRight - xLeft);
		float zCurrentDelta = (invZRight - invZLeft) * rightMinusLeftInv;
		float interpWDelta = (interpInvWRight - interpInvWLeft) * rightMinusLeftInv;
		float interpUDelta = (interpUOverWRight - interpUOverWLeft) * rightMinusLeftInv;
		float interpVDelta = (interpVOverWRight - interpVOverWLeft) * rightMinusLeftInv;
		float interpFogDelta = (interpFogRight - interpFogLeft) * rightMinusLeftInv;
		float redDelta = (redOverWRight - redOverWLeft) * rightMinusLeftInv;
		float greenDelta = (greenOverWRight - greenOverWLeft) * rightMinusLeftInv;
		float blueDelta = (blueOverWRight - blueOverWLeft) * rightMinusLeftInv;
		float texOverlay1Delta = (texOverlay1Right - texOverlay1Left) * rightMinusLeftInv;
		float texOverlay2Delta = (texOverlay2Right - texOverlay2Left) * rightMinusLeftInv;
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				// Advances every left-edge value by -xLeft steps so interpolation resumes at
				// column 0. For example, xLeft = -3 adds three deltas to each value.
				invZLeft -= zCurrentDelta * xLeft;
				interpInvWLeft -= interpWDelta * xLeft;
				interpUOverWLeft -= interpUDelta * xLeft;
				interpVOverWLeft -= interpVDelta * xLeft;
				interpFogLeft -= interpFogDelta * xLeft;
				redOverWLeft -= redDelta * xLeft;
				greenOverWLeft -= greenDelta * xLeft;
				blueOverWLeft -= blueDelta * xLeft;
				texOverlay1Left -= texOverlay1Delta * xLeft;
				texOverlay2Left -= texOverlay2Delta * xLeft;
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		int counter = xRight - xLeft;
		int index = bufferOffset + xLeft;
		while (counter-- > 0) {
			// The reciprocal of the interpolated 1/z is the depth tested and stored. The
			// reciprocal of the interpolated 1/w gives the perspective-correct texture
			// coordinates.
			float w = 1.0f / invZLeft;
			float currentZ = 1.0f / interpInvWLeft;
			if (w < depthBuffer[index]) {
				float perspectiveCorrectU = interpUOverWLeft * currentZ;
				float perspectiveCorrectV = interpVOverWLeft * currentZ;
				// The mask wraps coordinates so the texture repeats. Because the index is v *
				// textureWidth + u, the mask must stay below textureWidth to remain inside the
				// array.
				int indexU = ((int) (perspectiveCorrectU * textureWidth * textureScale)) & textureMask;
				int indexV = ((int) (perspectiveCorrectV * textureWidth * textureScale)) & textureMask;
				int texColor1 = texture[indexV * textureWidth + indexU];
				int indexU2 = ((int) (perspectiveCorrectU * secondTextureWidth * secondTextureScale)) & secondTextureMask;
				int indexV2 = ((int) (perspectiveCorrectV * secondTextureWidth * secondTextureScale)) & secondTextureMask;
				int texColor2 = secondTexture[indexV2 * secondTextureWidth + indexU2];
				int indexU3 = ((int) (perspectiveCorrectU * thirdTextureWidth * thirdTextureScale)) & thirdTextureMask;
				int indexV3 = ((int) (perspectiveCorrectV * thirdTextureWidth * thirdTextureScale)) & thirdTextureMask;
				int texColor3 = thirdTexture[indexV3 * thirdTextureWidth + indexU3];
				// The third weight is the remainder, so the three blend weights sum to 1.
				float texOverlay3 = 1.0f - (texOverlay1Left + texOverlay2Left);
				texColor1 = (0xff000000) | ((int) (texOverlay1Left * ((texColor1 >> 16) & 0xff)) << 16) | ((int) (texOverlay1Left * ((texColor1 >> 8) & 0xff)) << 8) | ((int) (texOverlay1Left * (texColor1 & 0xff)));
				texColor2 = (0xff000000) | ((int) (texOverlay2Left * ((texColor2 >> 16) & 0xff)) << 16) | ((int) (texOverlay2Left * ((texColor2 >> 8) & 0xff)) << 8) | ((int) (texOverlay2Left * (texColor2 & 0xff)));
				texColor3 = (0xff000000) | ((int) (texOverlay3 * ((texColor3 >> 16) & 0xff)) << 16) | ((int) (texOverlay3 * ((texColor3 >> 8) & 0xff)) << 8) | ((int) (texOverlay3 * (texColor3 & 0xff)));
				// Each channel was scaled by its weight, so the channel sums stay near 255. The
				// three 0xff alpha bytes overflow, but the masks below discard them.
				int sum = texColor1 + texColor2 + texColor3;
				// Each tint factor works on a scale where 256 leaves a channel unchanged: the
				// product lands 8 bits high and the mask keeps its upper byte. For example, factor
				// 128 on a channel of 200 gives 100.
				int r = (0xff000000) | (((int) (redOverWLeft * ((sum >> 16) & 0xff))) << 8) & 0xff0000;
				int g = (0x00000000) | ((int) (greenOverWLeft * ((sum >> 8) & 0xff))) & 0xff00;
				int b = (0x00000000) | (((int) (blueOverWLeft * (sum & 0xff))) >> 8);
				int result1 = r | g | b;
				if (interpFogLeft != 0.0F) {
					// The scene weight and the fog weight sum to 255 and are divided by 256. Red
					// and blue share one multiply through the 0xff00ff mask, and green is done
					// separately so the channels cannot carry into each other.
					int inFog = (int) (255.0f - interpFogLeft);
					int fog = (int) interpFogLeft;
					r = (((inFog * (result1 & 0xff00ff)) & 0xff00ff00) + ((inFog * (result1 & 0xff00)) & 0xff0000)) >>> 8;
					g = (((fog * (fogColor & 0xff00ff)) & 0xff00ff00) + ((fog * (fogColor & 0xff00)) & 0xff0000)) >>> 8;
					result1 = r + g;
				}
				pixelBuffer[index] = result1;
				// Depth is written only where the pixel itself was written.
				depthBuffer[index] = w;
			}
			index++;
			invZLeft += zCurrentDelta;
			interpInvWLeft += interpWDelta;
			interpUOverWLeft += interpUDelta;
			interpVOverWLeft += interpVDelta;
			interpFogLeft += interpFogDelta;
			redOverWLeft += redDelta;
			greenOverWLeft += greenDelta;
			blueOverWLeft += blueDelta;
			texOverlay1Left += texOverlay1Delta;
			texOverlay2Left += texOverlay2Delta;
		}
	}

	/** Draws a depth-tested span colored from the color table; depth is written only when attribute 26 is set. */
	private final void drawColorTableDepthSpan(int[] pixelBuffer, int bufferOffset, int yLeft, int yRight, int xLeft, int xRight,
			float currentZ, float zDelta, float interpWLeft, float interpWDelta) {
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		// Starts one slot before xLeft because every pixel step increments index before use.
		int index = bufferOffset + (xLeft - 1);
		// Unlike shadeSpan, the starting values here are the values at column 0, so they are
		// advanced to the clipped xLeft.
		float texOverlay1 = currentZ + zDelta * xLeft;
		float texOverlay2 = interpWLeft + interpWDelta * xLeft;
		// attributes[26] must hold a boolean[]. Its first element chooses whether passing pixels
		// also update the depth buffer.
		if (((boolean[])attributes[26])[0]) {
			if (batched) {
				// The batched path looks up one palette color per group of four pixels. The color
				// index steps by four deltas per group, so the color is constant across each
				// group.
				int _i = (xRight - xLeft) >> 2;
				float _f = zDelta * 4.0f;
				if (alpha == 0) {	//A low number means greater opacity, and vice-versa.
					if (_i > 0) {
						do {
						// The 16-bit mask keeps the palette index within 0..65535.
						int _rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
						texOverlay1 += _f;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
					// The remaining 0 to 3 pixels share one palette lookup.
					_i = (xRight - xLeft) & 3;
					if (_i > 0) {
						int _rgb1 = ColorTable.colors[((int)texOverlay1) & 0xffff];
						do {
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								pixelBuffer[index] = _rgb1;
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
				} else {
					//This branch of the conditional is the counterpart that performs alpha blending with the current pixel buffer state.
					int _a = alpha,
					_a2 = 256 - alpha;
					if (_i > 0) {
						do {
							int _rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
							texOverlay1 += _f;
							_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								// The top byte becomes the source weight ORed with the
								// destination's top byte. The color channels are the sum of the
								// scaled source and scaled destination.
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
					_i = (xRight - xLeft) & 3;
					if (_i > 0) {
						int _rgb1 = ColorTable.colors[(0xffff & (int)texOverlay1)];
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						do {
							index++;
							if (texOverlay2 < depthBuffer[index]) {
								int _rgbz = pixelBuffer[index];
								pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
								depthBuffer[index] = texOverlay2;
							}
							texOverlay2 += interpWDelta;
						} while (--_i > 0);
					}
				}
			} else {
				// The do-while runs at least once. This holds because the early return above
				// guarantees xLeft < xRight.
				int _i = xRight - xLeft;
				if (alpha == 0) {
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = ColorTable.colors[(0xffff & (int)texOverlay1)];
							depthBuffer[index] = texOverlay2;
						}
						texOverlay2 += interpWDelta;
						texOverlay1 += zDelta;
					} while (--_i > 0);
				} else {
					int _rgb1;
					int _a = alpha,
					_a2 = 256 - alpha;
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							// The palette lookup and blend happen only for pixels that pass the
							// depth test. The palette index still advances for every pixel.
							_rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
							_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
							depthBuffer[index] = texOverlay2;
						}
						texOverlay1 += zDelta;
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			}
		} else if (batched) {
			int _i = (xRight - xLeft) >> 2;
			float _f = zDelta * 4.0f;
			if (alpha == 0) {	//A low number means greater opacity, and vice-versa.
				if (_i > 0) {
					do {
					int _rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
					texOverlay1 += _f;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = _rgb1;
					}
					texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
				_i = (xRight - xLeft) & 3;
				if (_i > 0) {
					int _rgb1 = ColorTable.colors[((int)texOverlay1) & 0xffff];
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							pixelBuffer[index] = _rgb1;
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			} else {
				//This branch of the conditional is the counterpart that performs alpha blending with the current pixel buffer state.
				int _a = alpha,
				_a2 = 256 - alpha;
				if (_i > 0) {
					do {
						int _rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
						texOverlay1 += _f;
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
				_i = (xRight - xLeft) & 3;
				if (_i > 0) {
					int _rgb1 = ColorTable.colors[(0xffff & (int)texOverlay1)];
					_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
					do {
						index++;
						if (texOverlay2 < depthBuffer[index]) {
							int _rgbz = pixelBuffer[index];
							pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
						}
						texOverlay2 += interpWDelta;
					} while (--_i > 0);
				}
			}
		} else {
			int _i = xRight - xLeft;
			if (alpha == 0) {
				do {
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						pixelBuffer[index] = ColorTable.colors[(0xffff & (int)texOverlay1)];
					}
					texOverlay2 += interpWDelta;
					texOverlay1 += zDelta;
				} while (--_i > 0);
			} else {
				int _rgb1;
				int _a = alpha,
				_a2 = 256 - alpha;
				do {
					index++;
					if (texOverlay2 < depthBuffer[index]) {
						_rgb1 = ColorTable.colors[(int)texOverlay1 & 0xffff];
						_rgb1 = ((((_rgb1 & 0xff00ff) * _a2) >> 8) & 0xff00ff) + ((((_rgb1 & 0xff00) * _a2) >> 8) & 0xff00);
						int _rgbz = pixelBuffer[index];
						pixelBuffer[index] = ((0xff & (_a2 | (_rgbz >> 24))) << 24) + _rgb1 + ((((_rgbz & 0xff00ff) * _a) >> 8) & 0xff00ff) + ((((_rgbz & 0xff00) * _a) >> 8) & 0xff00);
					}
					texOverlay1 += zDelta;
					texOverlay2 += interpWDelta;
				} while (--_i > 0);
			}
		}
	}

	/** Writes a depth-only span into the depth buffer when attribute 26 is set. */
	private final void updateDepth(int[] pixelBuffer, int bufferOffset, int unusedFrom, int unusedTo, int xLeft, int xRight, float zLeft,
			float zDelta) {
		if (clipEnabled) {
			if (xRight > clipRight) {
				xRight = clipRight;
			}
			if (xLeft < 0) {
				xLeft = 0;
			}
		}
		if (xLeft >= xRight) {
			return;
		}
		// Pre-increment stepping, as in drawColorTableDepthSpan. zLeft is the depth at column 0.
		int index = bufferOffset + (xLeft - 1);
		// The number of whole groups of four. The loops below run zero times when the span is
		// shorter than four pixels.
		int _i = (xRight - xLeft) >> 2;
		float oz = zLeft + (zDelta * xLeft);
		// When the flag is false, nothing is written at all.
		if (((boolean[])attributes[26])[0]) {
			if (alpha == 0) {
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
			} else if (alpha == 254) {
				if (xLeft == 0) {
					return;
				}
				if (xRight > clipRight - 1) {
					return;
				}
				// Walks the span without writing any depth.
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
					}
					oz += zDelta;
				}
			} else {
				// Every other nonzero alpha writes depth exactly as alpha 0 does.
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
				_i = (xRight - xLeft) & 3;
				while (--_i >= 0) {
					index++;
					if (oz < depthBuffer[index]) {
						depthBuffer[index] = oz;
					}
					oz += zDelta;
				}
			}
		}
	}

    /**
     * Rasterizes one horizontal span into a row of packed 32-bit pixels. The low 24 bits hold three
     * 8-bit colour channels and the top byte is combined separately. A non-zero alpha blends new
     * colour over the existing pixel.
     */
    /**
     * Fills columns startX up to, but not including, stopX at address + column. The colour for
     * each column comes from ColorTable.colors, indexed by startT as it advances by
     * gradient per column.
     */
    private final void drawColorTableSpan(int[] output, int address, int unused1, int unused2, int startX, int stopX, float startT, float gradient, float unusedV, float unusedVStep) {

        // Clamping happens only when clipEnabled is set. Otherwise the caller must pass columns that
        // lie inside output.
        if (clipEnabled) {
            if (stopX > clipRight) stopX = clipRight;
            if (startX < 0) startX = 0;
        }

        // An empty or inverted span writes nothing. This return also guarantees the do-while loops
        // below run at least once without overrunning.
        if (startX >= stopX) return;

        // Starts one before the first column because every write pre-increments the cursor.
        int cursor = address + (startX - 1);
        // Moves T to the clamped start column. For example, with startX clamped from -3 to 0, T
        // has already advanced 0 steps from the edge's value at column 0.
        startT += gradient * startX;

        // attributes[26] must hold a boolean[] with at least one element, or this cast or read
        // throws.
        if (((boolean[]) attributes[26])[0]) {

            if (batched) {

                // one texel is sampled for every four pixels
                int regions = (stopX - startX) >> 2;
                // T advances four columns per lookup, so each group of four pixels shares one
                // palette colour.
                final float step = gradient * 4.0F;

                if (alpha == 0) {

                    // The guard is needed because a bare do-while would run once with regions == 0
                    // and write four pixels past a span shorter than four.
                    if (regions > 0) do {

                        // The mask keeps the index in 0..65535, so a T past the end, or a negative
                        // T, wraps instead of throwing.
                        final int color = ColorTable.colors[((int) startT) & 65535];
                        startT += step;

                        output[++cursor] = color;
                        output[++cursor] = color;
                        output[++cursor] = color;
                        output[++cursor] = color;

                    } while (--regions > 0);

                    // The leftover 0 to 3 pixels share one lookup at T after the last group step.
                    int remainer = (stopX - startX) & 3;

                    if (remainer > 0) {

                        final int color = ColorTable.colors[((int) startT) & 65535];

                        do {
                            output[++cursor] = color;
                        } while (--remainer > 0);
                    }
                } else {

                    final int alpha1 = alpha;
                    // alpha weights the existing pixel and 256 - alpha weights the new colour, so
                    // alpha 0 means the new colour fully replaces the pixel.
                    final int alpha2 = 256 - alpha;

                    if (regions > 0) do {

                        final int color = ColorTable.colors[((int) startT) & 65535];
                        startT += step;

                        // Red and blue are scaled together under the 0xFF00FF mask and green under
                        // 0xFF00. The channels cannot spill into each other because each factor is
                        // at most 256. Example with alpha2 192: a channel of 200 becomes
                        // 200*192>>8 = 150.
                        final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                        // Java evaluates the index before the right side, so output[cursor] on the
                        // right reads the same pixel being written. With alpha 64, a destination
                        // channel of 100 adds 100*64>>8 = 25, giving 175. Since the weights sum to
                        // 256, each channel stays at or below 255.
                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                    } while (--regions > 0);

                    int remainer = (stopX - startX) & 3;

                    if (remainer > 0) {

                        final int color = ColorTable.colors[((int) startT) & 65535];

                        final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                        do {
                            output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                        } while (--remainer > 0);
                    }
                }
            } else {

                // This is the per-pixel path, with one lookup and one gradient step for every
                // column.
                int remainer = (stopX - startX);

                if (alpha == 0) {

                    do {

                        output[++cursor] = ColorTable.colors[((int) startT) & 65535];

                        startT += gradient;

                    } while (--remainer > 0);
                } else {

                    final int alpha1 = alpha;
                    final int alpha2 = 256 - alpha;

                    do {

                        final int  color   = ColorTable.colors[((int) startT) & 65535];

                        final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                        startT += gradient;

                    } while (--remainer > 0);
                }
            }
        } else if (batched) {

            int regions = (stopX - startX) >> 2;
            final float step = gradient * 4.0F;

            if (alpha == 0) {

                if (regions > 0) do {

                    final int color = ColorTable.colors[((int) startT) & 65535];
                    startT += step;

                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;

                } while (--regions > 0);

                int remainer = (stopX - startX) & 3;

                if (remainer > 0) {

                    final int color = ColorTable.colors[((int) startT) & 65535];

                    do {
                        output[++cursor] = color;
                    } while (--remainer > 0);
                }
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                if (regions > 0) do {

                    final int color = ColorTable.colors[((int) startT) & 65535];
                    startT += step;

                    final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                } while (--regions > 0);

                int remainer = (stopX - startX) & 3;

                if (remainer > 0) {

                    final int  color   = ColorTable.colors[((int) startT) & 65535];

                    final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                    do {
                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    } while (--remainer > 0);
                }
            }
        } else {

            int remainer = (stopX - startX);

            if (alpha == 0) {

                do {

                    output[++cursor] = ColorTable.colors[((int) startT) & 65535];

                    startT += gradient;

                } while (--remainer > 0);
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                do {

                    final int  color   = ColorTable.colors[((int) startT) & 65535];

                    final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                    startT += gradient;

                } while (--remainer > 0);
            }
        }
    }

    /**
     * Fills the span with the constant colour passed as color. It applies the same clamping and
     * empty-span rules as drawColorTableSpan. With alpha 254 it shifts pixels instead of painting.
     */
    private final void fill(int[] output, int address, int color, int unused, int startX, int stopX, float unusedZ, float unusedZStep) {

        if (clipEnabled) {
            if (stopX > clipRight) stopX = clipRight;
            if (startX < 0) startX = 0;
        }

        if (startX >= stopX) return;

        int cursor = (address + (startX - 1));
        // The while (--regions >= 0) form runs zero times when the span is shorter than four, so
        // it needs no extra guard.
        int regions = (stopX - startX) >> 2;

        if (((boolean[]) attributes[26])[0]) {

            if (alpha == 0) {

                while (--regions >= 0) {
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = color;
            } else if (alpha == 254) {

                // The first shift writes one column left of startX. The method therefore returns
                // without writing when the span starts at column 0, and also when stopX is greater
                // than clipRight - 1.
                if (startX == 0 || stopX > (clipRight - 1)) return;

                // shifts the span's pixels one place to the left
                while (--regions >= 0) {
                    cursor++;
                    // Copying in ascending order reads each pixel before it is overwritten. The
                    // pixel just left of startX is replaced, and the one at stopX - 1 keeps its
                    // value.
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;) {
                    cursor++;
                    output[cursor - 1] = output[cursor];
                }
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                // The colour is constant, so its weighted part is computed once for the whole
                // span.
                final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                while (--regions >= 0) {
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
            }
        } else {
            if (alpha == 0) {

                while (--regions >= 0) {
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = color;
            } else if (alpha == 254) {

                if (startX == 0 || stopX > (clipRight - 1)) return;

                // shifts the span's pixels one place to the left
                while (--regions >= 0) {
                    cursor++;
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                    cursor++;
                    output[cursor - 1] = output[cursor];
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;) {
                    cursor++;
                    output[cursor - 1] = output[cursor];
                }
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                while (--regions >= 0) {
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
            }
        }

    }

	/**
	 * x picks the row (through rowOffsets and clipMax) and y the column inside it, whatever the
	 * names suggest; z is depth. Each row goes to fill as left column, right column, depth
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        // rowOffset carries on from where the first loop stopped. This counter
                        // form runs exactly rowsRemaining2 times, and never when the count is 0 or
                        // less.
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y2, (int) y0, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
							xEdge += slope20;
							y0 += slope01;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y0, (int) y2, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y1, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y0, (int) y1, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y1, (int) xEdge, zEdge, dzdx);
							xEdge += slope01;
							y1 += slope12;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y1, (int) y0, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y0, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y0, (int) xEdge, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) xEdge, (int) y2, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
                        while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
                            fill(pixels, (int) rowOffset, color, 0, (int) y1, (int) y2, zEdge, dzdx);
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
							fill(pixels, (int) rowOffset, color, 0, (int) y2, (int) xEdge, zEdge, dzdx);
							xEdge += slope12;
							y2 += slope20;
							zEdge += dzdy;
						}
						while ((rowsRemaining2 -= 1.0F) >= 0.0F) {
							fill(pixels, (int) rowOffset, color, 0, (int) y2, (int) y1, zEdge, dzdx);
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

    /**
     * Scan-converts triangles into pixels one row at a time, splitting each triangle at its middle
     * vertex into an upper and a lower half.
     */
    /**
     * Draws a triangle with per-row stepped texture coordinates, per-vertex ARGB colour and shade.
     * The y coordinates come before the x coordinates. Rows above 0 or below clipMax are skipped.
     * When texId has no texture pixels, the triangle is drawn untextured.
     */
    final void drawTriangle2(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2, int c0, int c1, int c2, int fog, float shade0, float shade1, float shade2, int texId) {
        // Texture fields are reloaded only when texId differs from cachedKey; otherwise the values
        // from the earlier load are kept.
        if (texId != this.cachedKey) {
            this.texture = CacheTable.getTexturePixels(this.stages, texId);
            // On this path textureWidth, textureMask, alphaMode and tiled keep their previous
            // values. Each vertex colour goes through FixedMath.blendFog with fog and its own
            // shade before the untextured draw.
            if (this.texture == null) {
                // No texture pixels: draw the triangle untextured instead
                this.drawTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, FixedMath.blendFog(fog, (byte) 107, shade0, c0), FixedMath.blendFog(fog, (byte) 98, shade1, c1), FixedMath.blendFog(fog, (byte) 17, shade2, c2));
                return;
            }

            this.textureWidth = CacheTable.isSmallTexture(this.stages, texId) ? 64 : ((int[])this.stages[1])[11] * 1735412251;
            // This works as a wrap mask only when textureWidth is a power of two; the default 64
            // gives 63.
            this.textureMask = this.textureWidth - 1;
            this.alphaMode = CacheTable.getAlphaMode(this.stages, texId);
            this.tiled = CacheTable.isTiled(this.stages, texId);
        }

        this.fogColor = fog;
        // Bring the topmost vertex to position 0
        if (!(y0 <= y1) || !(y0 <= y2)) {
            // Every per-vertex attribute must be swapped together, or one vertex's position would
            // pair with another's texture or colour. Only vertex 0 is known to be topmost
            // afterwards; vertices 1 and 2 stay unordered.
            float sw0;
            int swInt;
            if (y1 <= y2) {
                sw0 = x0;
                x0 = x1;
                x1 = sw0;
                sw0 = y0;
                y0 = y1;
                y1 = sw0;
                sw0 = z0;
                z0 = z1;
                z1 = sw0;
                sw0 = shade0;
                shade0 = shade1;
                shade1 = sw0;
                sw0 = w0;
                w0 = w1;
                w1 = sw0;
                sw0 = u0;
                u0 = u1;
                u1 = sw0;
                sw0 = v0;
                v0 = v1;
                v1 = sw0;
                swInt = c0;
                c0 = c1;
                c1 = swInt;
            } else {
                sw0 = x0;
                x0 = x2;
                x2 = sw0;
                sw0 = y0;
                y0 = y2;
                y2 = sw0;
                sw0 = z0;
                z0 = z2;
                z2 = sw0;
                sw0 = shade0;
                shade0 = shade2;
                shade2 = sw0;
                sw0 = w0;
                w0 = w2;
                w2 = sw0;
                sw0 = u0;
                u0 = u2;
                u2 = sw0;
                sw0 = v0;
                v0 = v2;
                v2 = sw0;
                swInt = c0;
                c0 = c2;
                c2 = swInt;
            }
        }

        // These values, u and v divided by w plus the reciprocals of z and w, are what gets
        // stepped linearly per row. A zero w or z gives infinite values here, not an exception.
        float p0 = u0 / w0;
        float p1 = u1 / w1;
        float p2 = u2 / w2;
        float q0 = v0 / w0;
        float q1 = v1 / w1;
        float q2 = v2 / w2;
        float iw0 = 1.0F / z0;
        float iw1 = 1.0F / z1;
        float iw2 = 1.0F / z2;
        float iz0 = 1.0F / w0;
        float iz1 = 1.0F / w1;
        float iz2 = 1.0F / w2;
        // Masking after the shift drops the sign extension, so for c0 = 0x80FF0000 the alpha is
        // 128, not -128.
        float ca0 = (float)(c0 >> 24 & 255);
        float ca1 = (float)(c1 >> 24 & 255);
        float ca2 = (float)(c2 >> 24 & 255);
        float cr0 = (float)(c0 >> 16 & 255);
        float cr1 = (float)(c1 >> 16 & 255);
        float cr2 = (float)(c2 >> 16 & 255);
        float cg0 = (float)(c0 >> 8 & 255);
        float cg1 = (float)(c1 >> 8 & 255);
        float cg2 = (float)(c2 >> 8 & 255);
        float cb0 = (float)(c0 & 255);
        float cb1 = (float)(c1 & 255);
        float cb2 = (float)(c2 & 255);
        // Per-row steps along the edge from vertex 0 to vertex 1
        float dx1 = 0.0F;
        float dx1iw = 0.0F;
        float dx1iz = 0.0F;
        float dx1u = 0.0F;
        float dx1v = 0.0F;
        float dx1z = 0.0F;
        float dx1ca = 0.0F;
        float dx1cr = 0.0F;
        float dx1cg = 0.0F;
        float dx1cb = 0.0F;
        // A horizontal edge keeps all its steps at 0, since float division by zero would give
        // infinity or NaN rather than throw.
        if (y1 != y0) {
            float len1 = y1 - y0;
            dx1 = (x1 - x0) / len1;
            dx1iw = (iw1 - iw0) / len1;
            dx1iz = (iz1 - iz0) / len1;
            dx1u = (p1 - p0) / len1;
            dx1v = (q1 - q0) / len1;
            dx1z = (shade1 - shade0) / len1;
            dx1ca = (ca1 - ca0) / len1;
            dx1cr = (cr1 - cr0) / len1;
            dx1cg = (cg1 - cg0) / len1;
            dx1cb = (cb1 - cb0) / len1;
        }

        // Per-row steps along the edge from vertex 1 to vertex 2
        float dx2 = 0.0F;
        float dx2iw = 0.0F;
        float dx2iz = 0.0F;
        float dx2u = 0.0F;
        float dx2v = 0.0F;
        float dx2z = 0.0F;
        float dx2ca = 0.0F;
        float dx2cr = 0.0F;
        float dx2cg = 0.0F;
        float dx2cb = 0.0F;
        if (y2 != y1) {
            float len2 = y2 - y1;
            dx2 = (x2 - x1) / len2;
            dx2iw = (iw2 - iw1) / len2;
            dx2iz = (iz2 - iz1) / len2;
            dx2u = (p2 - p1) / len2;
            dx2v = (q2 - q1) / len2;
            dx2z = (shade2 - shade1) / len2;
            dx2ca = (ca2 - ca1) / len2;
            dx2cr = (cr2 - cr1) / len2;
            dx2cg = (cg2 - cg1) / len2;
            dx2cb = (cb2 - cb1) / len2;
        }

        // Per-row steps along the edge from vertex 2 to vertex 0
        float dx3 = 0.0F;
        float dx3iw = 0.0F;
        float dx3iz = 0.0F;
        float dx3u = 0.0F;
        float dx3v = 0.0F;
        float dx3z = 0.0F;
        float dx3ca = 0.0F;
        float dx3cr = 0.0F;
        float dx3cg = 0.0F;
        float dx3cb = 0.0F;
        if (y0 != y2) {
            // len3 is y0 - y2 and every numerator is reversed to match, so the signs cancel and
            // dx3 is still the change per row going down.
            float len3 = y0 - y2;
            dx3 = (x0 - x2) / len3;
            dx3iw = (iw0 - iw2) / len3;
            dx3iz = (iz0 - iz2) / len3;
            dx3u = (p0 - p2) / len3;
            dx3v = (q0 - q2) / len3;
            dx3z = (shade0 - shade2) / len3;
            dx3ca = (ca0 - ca2) / len3;
            dx3cr = (cr0 - cr2) / len3;
            dx3cg = (cg0 - cg2) / len3;
            dx3cb = (cb0 - cb2) / len3;
        }

        // Clip against the bottom of the target
        if (y0 >= (float)this.clipMax) {
            return;
        }

        // Clamping happens after the steps are computed, so the slopes stay those of the unclipped
        // triangle and only the row counts shrink.
        if (y1 > (float)this.clipMax) {
            y1 = (float)this.clipMax;
        }

        if (y2 > (float)this.clipMax) {
            y2 = (float)this.clipMax;
        }

        // With vertex 0 on top, y1 < y2 makes vertex 1 the middle vertex. The upper half runs
        // between edges 0→1 and 0→2, and the lower half between 1→2 and 0→2. When y1 equals y2 the
        // other branch is taken, and its lower loop then draws no rows.
        if (y1 < y2) {
            // The s* values walk the long edge 0→2 from vertex 0 and carry on unbroken into the
            // lower half. Only the short edge switches at the middle vertex.
            float sx = x0;
            float siw = iw0;
            float siz = iz0;
            float su = p0;
            float sv = q0;
            float sz = shade0;
            float sca = ca0;
            float scr = cr0;
            float scg = cg0;
            float scb = cb0;
            float offset;
            float yEnd_1;
            float yEnd_2;
            // Advance edges that start above the top of the target
            if (y0 < 0.0F) {
                x0 -= dx1 * y0;
                sx -= dx3 * y0;
                iw0 -= dx1iw * y0;
                siw -= dx3iw * y0;
                iz0 -= dx1iz * y0;
                siz -= dx3iz * y0;
                p0 -= dx1u * y0;
                su -= dx3u * y0;
                q0 -= dx1v * y0;
                sv -= dx3v * y0;
                shade0 -= dx1z * y0;
                sz -= dx3z * y0;
                ca0 -= dx1ca * y0;
                sca -= dx3ca * y0;
                cr0 -= dx1cr * y0;
                scr -= dx3cr * y0;
                cg0 -= dx1cg * y0;
                scg -= dx3cg * y0;
                cb0 -= dx1cb * y0;
                scb -= dx3cb * y0;
                y0 = 0.0F;
            }

            // If vertex 1 is above the top, y0 was too and is now 0, so the upper loop gets zero
            // rows and drawing starts on edge 1→2.
            if (y1 < 0.0F) {
                x1 -= dx2 * y1;
                iw1 -= dx2iw * y1;
                iz1 -= dx2iz * y1;
                p1 -= dx2u * y1;
                q1 -= dx2v * y1;
                shade1 -= dx2z * y1;
                ca1 -= dx2ca * y1;
                cr1 -= dx2cr * y1;
                cg1 -= dx2cg * y1;
                cb1 -= dx2cb * y1;
                y1 = 0.0F;
            }

            // Decides which edge is on the left, so spans always get their left end first. When y0
            // and y1 differ, the long edge 0→2 is on the left when its slope dx3 is smaller than
            // dx1. With a flat top both edges start on the same row and meet at vertex 2, so the
            // left one is the edge with the larger slope, which is why dx3 is compared against
            // dx2.
            if (y0 != y1 && dx3 < dx1 || y0 == y1 && dx3 > dx2) {
                // Both ends are rounded to whole rows. For example, y0 = 2.4 and y1 = 7.6 give
                // rows 2 to 7, so count1 = 6. y is never negative here, so adding 0.5 and
                // truncating rounds to nearest.
                yEnd_1 = (float)((int)(y0 + 0.5F));
                yEnd_2 = (float)((int)(y1 + 0.5F));
                offset = (float)((int)(y2 + 0.5F)) - yEnd_2;
                float count1 = yEnd_2 - yEnd_1;
                // rowOffsets gives the starting offset of the first drawn row, and each later row
                // adds rowStride.
                float offset1 = (float)this.rowOffsets[(int)yEnd_1];

                // The decrement-then-test runs the body exactly count1 times, so a zero or
                // negative count draws nothing.
                while((count1 -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)sx, (int)x0, siw, iw0, siz, iz0, su, p0, sv, q0, sz, shade0, sca, ca0, scr, cr0, scg, cg0, scb, cb0);
                    x0 += dx1;
                    sx += dx3;
                    iw0 += dx1iw;
                    siw += dx3iw;
                    iz0 += dx1iz;
                    siz += dx3iz;
                    p0 += dx1u;
                    su += dx3u;
                    q0 += dx1v;
                    sv += dx3v;
                    shade0 += dx1z;
                    sz += dx3z;
                    ca0 += dx1ca;
                    sca += dx3ca;
                    cr0 += dx1cr;
                    scr += dx3cr;
                    cg0 += dx1cg;
                    scg += dx3cg;
                    cb0 += dx1cb;
                    scb += dx3cb;
                    offset1 += (float)this.rowStride;
                }

                // Continues from the row and long-edge position where the upper loop stopped,
                // while the short edge restarts from vertex 1's values.
                while((offset -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)sx, (int)x1, siw, iw1, siz, iz1, su, p1, sv, q1, sz, shade1, sca, ca1, scr, cr1, scg, cg1, scb, cb1);
                    x1 += dx2;
                    sx += dx3;
                    iw1 += dx2iw;
                    siw += dx3iw;
                    iz1 += dx2iz;
                    siz += dx3iz;
                    p1 += dx2u;
                    su += dx3u;
                    q1 += dx2v;
                    sv += dx3v;
                    shade1 += dx2z;
                    sz += dx3z;
                    ca1 += dx2ca;
                    sca += dx3ca;
                    cr1 += dx2cr;
                    scr += dx3cr;
                    cg1 += dx2cg;
                    scg += dx3cg;
                    cb1 += dx2cb;
                    scb += dx3cb;
                    offset1 += (float)this.rowStride;
                }
            } else {
                yEnd_1 = (float)((int)(y0 + 0.5F));
                yEnd_2 = (float)((int)(y1 + 0.5F));
                offset = (float)((int)(y2 + 0.5F)) - yEnd_2;
                float count1 = yEnd_2 - yEnd_1;
                float offset1 = (float)this.rowOffsets[(int)yEnd_1];

                while((count1 -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)x0, (int)sx, iw0, siw, iz0, siz, p0, su, q0, sv, shade0, sz, ca0, sca, cr0, scr, cg0, scg, cb0, scb);
                    x0 += dx1;
                    sx += dx3;
                    iw0 += dx1iw;
                    siw += dx3iw;
                    iz0 += dx1iz;
                    siz += dx3iz;
                    p0 += dx1u;
                    su += dx3u;
                    q0 += dx1v;
                    sv += dx3v;
                    shade0 += dx1z;
                    sz += dx3z;
                    ca0 += dx1ca;
                    sca += dx3ca;
                    cr0 += dx1cr;
                    scr += dx3cr;
                    cg0 += dx1cg;
                    scg += dx3cg;
                    cb0 += dx1cb;
                    scb += dx3cb;
                    offset1 += (float)this.rowStride;
                }

                while((offset -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)x1, (int)sx, iw1, siw, iz1, siz, p1, su, q1, sv, shade1, sz, ca1, sca, cr1, scr, cg1, scg, cb1, scb);
                    x1 += dx2;
                    sx += dx3;
                    iw1 += dx2iw;
                    siw += dx3iw;
                    iz1 += dx2iz;
                    siz += dx3iz;
                    p1 += dx2u;
                    su += dx3u;
                    q1 += dx2v;
                    sv += dx3v;
                    shade1 += dx2z;
                    sz += dx3z;
                    ca1 += dx2ca;
                    sca += dx3ca;
                    cr1 += dx2cr;
                    scr += dx3cr;
                    cg1 += dx2cg;
                    scg += dx3cg;
                    cb1 += dx2cb;
                    scb += dx3cb;
                    offset1 += (float)this.rowStride;
                }
            }
        } else {
            float sx = x0;
            float siw = iw0;
            float siz = iz0;
            float su = p0;
            float sv = q0;
            float sz = shade0;
            float sca = ca0;
            float scr = cr0;
            float scg = cg0;
            float scb = cb0;
            float offset;
            float yEnd_1;
            float yEnd_2;
            // Advance edges that start above the top of the target
            if (y0 < 0.0F) {
                x0 -= dx1 * y0;
                sx -= dx3 * y0;
                iw0 -= dx1iw * y0;
                siw -= dx3iw * y0;
                iz0 -= dx1iz * y0;
                siz -= dx3iz * y0;
                p0 -= dx1u * y0;
                su -= dx3u * y0;
                q0 -= dx1v * y0;
                sv -= dx3v * y0;
                shade0 -= dx1z * y0;
                sz -= dx3z * y0;
                ca0 -= dx1ca * y0;
                sca -= dx3ca * y0;
                cr0 -= dx1cr * y0;
                scr -= dx3cr * y0;
                cg0 -= dx1cg * y0;
                scg -= dx3cg * y0;
                cb0 -= dx1cb * y0;
                scb -= dx3cb * y0;
                y0 = 0.0F;
            }

            // Vertex 2 above the top is moved down to row 0 using dx2, the slope of edge 1→2.
            if (y2 < 0.0F) {
                x2 -= dx2 * y2;
                iw2 -= dx2iw * y2;
                iz2 -= dx2iz * y2;
                p2 -= dx2u * y2;
                q2 -= dx2v * y2;
                shade2 -= dx2z * y2;
                ca2 -= dx2ca * y2;
                cr2 -= dx2cr * y2;
                cg2 -= dx2cg * y2;
                cb2 -= dx2cb * y2;
                y2 = 0.0F;
            }

            // Here vertex 2 is the middle vertex, so the long edge is 0→1 (dx1) and the upper
            // short edge is 0→2 (dx3). With a flat top at y0 == y2, the edge from vertex 2 is on
            // the left when dx2 exceeds dx1, and the lower half then draws from x2 to x0.
            if (y0 != y2 && dx3 < dx1 || y0 == y2 && dx2 > dx1) {
                yEnd_1 = (float)((int)(y0 + 0.5F));
                yEnd_2 = (float)((int)(y2 + 0.5F));
                offset = (float)((int)(y1 + 0.5F)) - yEnd_2;
                float count1 = yEnd_2 - yEnd_1;
                float offset1 = (float)this.rowOffsets[(int)yEnd_1];

                while((count1 -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)sx, (int)x0, siw, iw0, siz, iz0, su, p0, sv, q0, sz, shade0, sca, ca0, scr, cr0, scg, cg0, scb, cb0);
                    x0 += dx1;
                    sx += dx3;
                    iw0 += dx1iw;
                    siw += dx3iw;
                    iz0 += dx1iz;
                    siz += dx3iz;
                    p0 += dx1u;
                    su += dx3u;
                    q0 += dx1v;
                    sv += dx3v;
                    shade0 += dx1z;
                    sz += dx3z;
                    ca0 += dx1ca;
                    sca += dx3ca;
                    cr0 += dx1cr;
                    scr += dx3cr;
                    cg0 += dx1cg;
                    scg += dx3cg;
                    cb0 += dx1cb;
                    scb += dx3cb;
                    offset1 += (float)this.rowStride;
                }

                while((offset -= 1.0F) >= 0.0F) {
                    // In the lower half, edge 2→1 steps with dx2, and the long edge keeps using x0
                    // and dx1 from where the upper loop stopped.
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)x2, (int)x0, iw2, iw0, iz2, iz0, p2, p0, q2, q0, shade2, shade0, ca2, ca0, cr2, cr0, cg2, cg0, cb2, cb0);
                    x2 += dx2;
                    x0 += dx1;
                    iw2 += dx2iw;
                    iw0 += dx1iw;
                    iz2 += dx2iz;
                    iz0 += dx1iz;
                    p2 += dx2u;
                    p0 += dx1u;
                    q2 += dx2v;
                    q0 += dx1v;
                    shade2 += dx2z;
                    shade0 += dx1z;
                    ca2 += dx2ca;
                    ca0 += dx1ca;
                    cr2 += dx2cr;
                    cr0 += dx1cr;
                    cg2 += dx2cg;
                    cg0 += dx1cg;
                    cb2 += dx2cb;
                    cb0 += dx1cb;
                    offset1 += (float)this.rowStride;
                }
            } else {
                yEnd_1 = (float)((int)(y0 + 0.5F));
                yEnd_2 = (float)((int)(y2 + 0.5F));
                offset = (float)((int)(y1 + 0.5F)) - yEnd_2;
                float count1 = yEnd_2 - yEnd_1;
                float offset1 = (float)this.rowOffsets[(int)yEnd_1];

                while((count1 -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)x0, (int)sx, iw0, siw, iz0, siz, p0, su, q0, sv, shade0, sz, ca0, sca, cr0, scr, cg0, scg, cb0, scb);
                    sx += dx3;
                    x0 += dx1;
                    siw += dx3iw;
                    iw0 += dx1iw;
                    siz += dx3iz;
                    iz0 += dx1iz;
                    su += dx3u;
                    p0 += dx1u;
                    sv += dx3v;
                    q0 += dx1v;
                    sz += dx3z;
                    shade0 += dx1z;
                    sca += dx3ca;
                    ca0 += dx1ca;
                    scr += dx3cr;
                    cr0 += dx1cr;
                    scg += dx3cg;
                    cg0 += dx1cg;
                    scb += dx3cb;
                    cb0 += dx1cb;
                    offset1 += (float)this.rowStride;
                }

                while((offset -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan2(this.pixels, this.texture, (int)offset1, (int)x0, (int)x2, iw0, iw2, iz0, iz2, p0, p2, q0, q2, shade0, shade2, ca0, ca2, cr0, cr2, cg0, cg2, cb0, cb2);
                    x0 += dx1;
                    x2 += dx2;
                    iw0 += dx1iw;
                    iw2 += dx2iw;
                    iz0 += dx1iz;
                    iz2 += dx2iz;
                    p0 += dx1u;
                    p2 += dx2u;
                    q0 += dx1v;
                    q2 += dx2v;
                    shade0 += dx1z;
                    shade2 += dx2z;
                    ca0 += dx1ca;
                    ca2 += dx2ca;
                    cr0 += dx1cr;
                    cr2 += dx2cr;
                    cg0 += dx1cg;
                    cg2 += dx2cg;
                    cb0 += dx1cb;
                    cb2 += dx2cb;
                    offset1 += (float)this.rowStride;
                }
            }
        }

    }

    /**
     * Rasterizes triangles into pixels row by row. The x coordinates pick the row through rowOffsets,
     * and the y coordinates give positions within a row.
     */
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
    // Wireframe draws the three edges in the color found in ColorTable.colors at the low 16 bits
    // of t0. The u values and the interpolation below are not used here.
    if (wireframe) {
      ((Rasterizer) stages[7]).drawLine(ColorTable.colors[(int) t0 & 0xffff], (int) x0, (int) y1, (int) x1, 84, (int) y0);
      ((Rasterizer) stages[7]).drawLine(ColorTable.colors[(int) t0 & 0xffff], (int) x1, (int) y2, (int) x2, 90, (int) y1);
      ((Rasterizer) stages[7]).drawLine(ColorTable.colors[(int) t0 & 0xffff], (int) x2, (int) y0, (int) x0, 74, (int) y2);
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

    /**
     * Scanline triangle filler. It writes spans into pixels row by row, between row 0 and clipMax.
     */
    // Shaded triangle: depth and the packed red, green and blue channels are interpolated across each scanline.
    void drawTriangle2(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
        if (wireframe) {
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y0, (int) x1, (int) y1, 102, (int) x0);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y1, (int) x2, (int) y2, 75, (int) x1);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y2, (int) x0, (int) y0, 84, (int) x2);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // Each channel stays at its packed bit position, so red steps are in units of 0x10000. For
        // example, c0 = 0x102030 and c1 = 0x402030 give dr01 = 0x300000.
        float dr01 = (c1 & 0xff0000) - (c0 & 0xff0000);
        float dr02 = (c2 & 0xff0000) - (c0 & 0xff0000);
        float dg01 = (c1 & 0xff00) - (c0 & 0xff00);
        float dg02 = (c2 & 0xff00) - (c0 & 0xff00);
        float db01 = (c1 & 0xff) - (c0 & 0xff);
        float db02 = (c2 & 0xff) - (c0 & 0xff);
        // A horizontal edge gets slope 0 so that the division is never by zero. Such an edge spans
        // no rows, so its slope is only ever compared, never stepped along.
        float slope12;
        if (y2 != y1)
            slope12 = (x2 - x1) / (y2 - y1);
        else
            slope12 = 0.0F;
        float slope01;
        if (y1 != y0)
            slope01 = dx01 / dy01;
        else
            slope01 = 0.0F;
        float slope02;
        if (y2 != y0)
            slope02 = dx02 / dy02;
        else
            slope02 = 0.0F;
        // det is the cross product of edges 0-1 and 0-2, which is twice the signed area. When it
        // is zero the points are collinear or coincident, so the triangle is skipped. Wireframe
        // mode returns before this test, so it still draws edges for such triangles.
        float det = dx01 * dy02 - dx02 * dy01;
        if (det == 0.0F)
            return;
        // Cramer's rule gives the plane's per-column and per-row steps. For example, with (x, y) =
        // (0, 0), (10, 0), (0, 10) and z = 0, 10, 0: det = 100, dzdx = (10*10 - 0*0) / 100 = 1,
        // and dzdy = 0.
        float dzdx = (dz01 * dy02 - dz02 * dy01) / det;
        float dzdy = (dz02 * dx01 - dz01 * dx02) / det;
        float drdx = (dr01 * dy02 - dr02 * dy01) / det;
        float drdy = (dr02 * dx01 - dr01 * dx02) / det;
        float dgdx = (dg01 * dy02 - dg02 * dy01) / det;
        float dgdy = (dg02 * dx01 - dg01 * dx02) / det;
        float dbdx = (db01 * dy02 - db02 * dy01) / det;
        float dbdy = (db02 * dx01 - db01 * dx02) / det;
        // This picks the topmost vertex. On ties the lower index wins: y0 whenever it equals the
        // minimum, otherwise y1 when y1 <= y2. So the third case is reached only when y2 lies
        // strictly above both other vertices.
        if (y0 <= y1 && y0 <= y2) {
            // The whole triangle lies at or below clipMax, so nothing is drawn. Lower vertices are
            // clamped to clipMax. Slopes and gradients were computed earlier from the unclamped
            // coordinates, so clamping only shortens row counts and never tilts an edge.
            if (y0 >= clipMax)
                return;
            if (y1 > clipMax)
                y1 = clipMax;
            if (y2 > clipMax)
                y2 = clipMax;
            // Each base value is the plane value extrapolated to x = 0 on the top vertex's row,
            // plus one column step. The other two top-vertex cases use the same offset. Later rows
            // only add the dy steps, so the base always stays in row-relative form.
            float depth = z0 - dzdx * x0 + dzdx;
            float red = (c0 & 0xff0000) - drdx * x0 + drdx;
            float green = (c0 & 0xff00) - dgdx * x0 + dgdx;
            float blue = (c0 & 0xff) - dbdx * x0 + dbdx;
            if (y1 < y2) {
                float xAlt = x0;
                // Top clipping: edges and attributes are advanced by -y0 rows so that they start
                // at row 0. This must happen before y0 is zeroed, because y0 is the distance being
                // skipped.
                if (y0 < 0.0F) {
                    xAlt -= slope02 * y0;
                    x0 -= slope01 * y0;
                    depth -= dzdy * y0;
                    red -= drdy * y0;
                    green -= dgdy * y0;
                    blue -= dbdy * y0;
                    y0 = 0.0F;
                }
                // The middle vertex is slid along edge 1-2 to row 0. The bottom half starts from
                // this x, so it must move with the clip.
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // This decides whether the long edge 0-2 (xAlt) lies left of the short edge.
                // drawSpan takes the left x first. With a flat top (y0 == y1), slope01 was forced
                // to 0 and means nothing, so the edges meeting at the bottom are compared instead.
                if (y0 != y1 && slope02 < slope01 || y0 == y1 && slope02 > slope12) {
                    // Every y here is at least 0, so the int cast rounds half up. For example, y0
                    // = 2.4 and y1 = 7.6 give yStart = 2 and yMid = 8, so rows 2 to 7 make up the
                    // top half. The bottom half ends before round(bottom y), and that is at most
                    // clipMax.
                    float yStart = (int) (y0 + 0.5F);
                    float yMid = (int) (y1 + 0.5F);
                    float countBottom = (int) (y2 + 0.5F) - yMid;
                    float countTop = yMid - yStart;
                    // Only the start row is looked up. rowOffsets must have an entry at every
                    // index from 0 to clipMax, because a top y just under clipMax rounds up to
                    // clipMax. Later rows are reached by adding rowStride.
                    float pixelOffset = rowOffsets[(int) yStart];
                    // Runs exactly countTop times. A zero or negative count draws no rows.
                    while ((countTop -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x0, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                        xAlt += slope02;
                        x0 += slope01;
                        depth += dzdy;
                        red += drdy;
                        green += dgdy;
                        blue += dbdy;
                        // The offset is held as a float. It stays exact only while it is below
                        // 2^24 (16,777,216); past that, adding rowStride rounds.
                        pixelOffset += (float) rowStride;
                    }
                    // The long edge keeps stepping from the top half. Only the short side changes:
                    // it switches from edge 0-1 to edge 1-2, which starts at the middle vertex.
                    while ((countBottom -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x1, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                        xAlt += slope02;
                        x1 += slope12;
                        depth += dzdy;
                        red += drdy;
                        green += dgdy;
                        blue += dbdy;
                        pixelOffset += (float) rowStride;
                    }
                    return;
                }
                float yStart = (int) (y0 + 0.5F);
                float yMid = (int) (y1 + 0.5F);
                float countBottom = (int) (y2 + 0.5F) - yMid;
                float countTop = yMid - yStart;
                float pixelOffset = rowOffsets[(int) yStart];
                while ((countTop -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x0, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope02;
                    x0 += slope01;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                while ((countBottom -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x1, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope02;
                    x1 += slope12;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                return;
            }
            // Here y2 <= y1, so vertex 2 is the middle one. The top half runs from y0 to y2, and
            // the bottom half then follows edge 2-1.
            float xAlt = x0;
            if (y0 < 0.0F) {
                xAlt -= slope02 * y0;
                x0 -= slope01 * y0;
                depth -= dzdy * y0;
                red -= drdy * y0;
                green -= dgdy * y0;
                blue -= dbdy * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // With y0 == y2 the top is flat, so edge 1-2 is compared against edge 0-1 because they
            // meet at vertex 1.
            if (y0 != y2 && slope02 < slope01 || y0 == y2 && slope12 > slope01) {
                float yStart = (int) (y0 + 0.5F);
                float yMid = (int) (y2 + 0.5F);
                float countBottom = (int) (y1 + 0.5F) - yMid;
                float countTop = yMid - yStart;
                float pixelOffset = rowOffsets[(int) yStart];
                while ((countTop -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x0, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope02;
                    x0 += slope01;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                while ((countBottom -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x2, (int) x0, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    x2 += slope12;
                    x0 += slope01;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                return;
            }
            float yStart = (int) (y0 + 0.5F);
            float yMid = (int) (y2 + 0.5F);
            float countBottom = (int) (y1 + 0.5F) - yMid;
            float countTop = yMid - yStart;
            float pixelOffset = rowOffsets[(int) yStart];
            while ((countTop -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x0, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                xAlt += slope02;
                x0 += slope01;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            while ((countBottom -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x0, (int) x2, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                x2 += slope12;
                x0 += slope01;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            return;
        }
        if (y1 <= y2) {
            if (y1 >= clipMax)
                return;
            if (y2 > clipMax)
                y2 = clipMax;
            if (y0 > clipMax)
                y0 = clipMax;
            float depth = z1 - dzdx * x1 + dzdx;
            float red = (c1 & 0xff0000) - drdx * x1 + drdx;
            float green = (c1 & 0xff00) - dgdx * x1 + dgdx;
            float blue = (c1 & 0xff) - dbdx * x1 + dbdx;
            if (y2 < y0) {
                float xAlt = x1;
                if (y1 < 0.0F) {
                    xAlt -= slope01 * y1;
                    x1 -= slope12 * y1;
                    depth -= dzdy * y1;
                    red -= drdy * y1;
                    green -= dgdy * y1;
                    blue -= dbdy * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope02 * y2;
                    y2 = 0.0F;
                }
                // Vertex 1 is on top. With a flat top (y1 == y2), edge 0-1 is compared with edge
                // 0-2, which meet at vertex 0.
                if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope02) {
                    float yStart = (int) (y1 + 0.5F);
                    float yMid = (int) (y2 + 0.5F);
                    float countBottom = (int) (y0 + 0.5F) - yMid;
                    float countTop = yMid - yStart;
                    float pixelOffset = rowOffsets[(int) yStart];
                    while ((countTop -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x1, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                        xAlt += slope01;
                        x1 += slope12;
                        depth += dzdy;
                        red += drdy;
                        green += dgdy;
                        blue += dbdy;
                        pixelOffset += (float) rowStride;
                    }
                    while ((countBottom -= 1.0F) >= 0.0F) {
                        drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x2, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                        xAlt += slope01;
                        x2 += slope02;
                        depth += dzdy;
                        red += drdy;
                        green += dgdy;
                        blue += dbdy;
                        pixelOffset += (float) rowStride;
                    }
                    return;
                }
                float yStart = (int) (y1 + 0.5F);
                float yMid = (int) (y2 + 0.5F);
                float countBottom = (int) (y0 + 0.5F) - yMid;
                float countTop = yMid - yStart;
                float pixelOffset = rowOffsets[(int) yStart];
                while ((countTop -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x1, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope01;
                    x1 += slope12;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                while ((countBottom -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x2, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope01;
                    x2 += slope02;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                return;
            }
            float xAlt = x1;
            if (y1 < 0.0F) {
                xAlt -= slope01 * y1;
                x1 -= slope12 * y1;
                depth -= dzdy * y1;
                red -= drdy * y1;
                green -= dgdy * y1;
                blue -= dbdy * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope02 * y0;
                y0 = 0.0F;
            }
            // No flat-top test is needed here. Reaching this branch means y0 > y1, so slope01 is a
            // real edge slope.
            if (slope01 < slope12) {
                float yStart = (int) (y1 + 0.5F);
                float yMid = (int) (y0 + 0.5F);
                float countBottom = (int) (y2 + 0.5F) - yMid;
                float countTop = yMid - yStart;
                float pixelOffset = rowOffsets[(int) yStart];
                while ((countTop -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x1, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope01;
                    x1 += slope12;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                while ((countBottom -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x0, (int) x1, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    x0 += slope02;
                    x1 += slope12;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                return;
            }
            float yStart = (int) (y1 + 0.5F);
            float yMid = (int) (y0 + 0.5F);
            float countBottom = (int) (y2 + 0.5F) - yMid;
            float countTop = yMid - yStart;
            float pixelOffset = rowOffsets[(int) yStart];
            while ((countTop -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x1, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                xAlt += slope01;
                x1 += slope12;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            while ((countBottom -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x1, (int) x0, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                x0 += slope02;
                x1 += slope12;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            return;
        }
        if (y2 >= clipMax)
            return;
        if (y0 > clipMax)
            y0 = clipMax;
        if (y1 > clipMax)
            y1 = clipMax;
        float depth = z2 - dzdx * x2 + dzdx;
        float red = (c2 & 0xff0000) - drdx * x2 + drdx;
        float green = (c2 & 0xff00) - dgdx * x2 + dgdx;
        float blue = (c2 & 0xff) - dbdx * x2 + dbdx;
        if (y0 < y1) {
            float xAlt = x2;
            if (y2 < 0.0F) {
                xAlt -= slope12 * y2;
                x2 -= slope02 * y2;
                depth -= dzdy * y2;
                red -= drdy * y2;
                green -= dgdy * y2;
                blue -= dbdy * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            // Reaching this case means y2 is strictly above y0 and y1, so neither slope12 nor
            // slope02 is a placeholder zero.
            if (slope12 < slope02) {
                float yStart = (int) (y2 + 0.5F);
                float yMid = (int) (y0 + 0.5F);
                float countBottom = (int) (y1 + 0.5F) - yMid;
                float countTop = yMid - yStart;
                float pixelOffset = rowOffsets[(int) yStart];
                while ((countTop -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x2, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope12;
                    x2 += slope02;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                while ((countBottom -= 1.0F) >= 0.0F) {
                    drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x0, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                    xAlt += slope12;
                    x0 += slope01;
                    depth += dzdy;
                    red += drdy;
                    green += dgdy;
                    blue += dbdy;
                    pixelOffset += (float) rowStride;
                }
                return;
            }
            float yStart = (int) (y2 + 0.5F);
            float yMid = (int) (y0 + 0.5F);
            float countBottom = (int) (y1 + 0.5F) - yMid;
            float countTop = yMid - yStart;
            float pixelOffset = rowOffsets[(int) yStart];
            while ((countTop -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x2, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                xAlt += slope12;
                x2 += slope02;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            while ((countBottom -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x0, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                xAlt += slope12;
                x0 += slope01;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            return;
        }
        float xAlt = x2;
        if (y2 < 0.0F) {
            xAlt -= slope12 * y2;
            x2 -= slope02 * y2;
            depth -= dzdy * y2;
            red -= drdy * y2;
            green -= dgdy * y2;
            blue -= dbdy * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope02) {
            float yStart = (int) (y2 + 0.5F);
            float yMid = (int) (y1 + 0.5F);
            float countBottom = (int) (y0 + 0.5F) - yMid;
            float countTop = yMid - yStart;
            float pixelOffset = rowOffsets[(int) yStart];
            while ((countTop -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) xAlt, (int) x2, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                xAlt += slope12;
                x2 += slope02;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            while ((countBottom -= 1.0F) >= 0.0F) {
                drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x1, (int) x2, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
                x1 += slope01;
                x2 += slope02;
                depth += dzdy;
                red += drdy;
                green += dgdy;
                blue += dbdy;
                pixelOffset += (float) rowStride;
            }
            return;
        }
        float yStart = (int) (y2 + 0.5F);
        float yMid = (int) (y1 + 0.5F);
        float countBottom = (int) (y0 + 0.5F) - yMid;
        float countTop = yMid - yStart;
        float pixelOffset = rowOffsets[(int) yStart];
        while ((countTop -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x2, (int) xAlt, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
            xAlt += slope12;
            x2 += slope02;
            depth += dzdy;
            red += drdy;
            green += dgdy;
            blue += dbdy;
            pixelOffset += (float) rowStride;
        }
        while ((countBottom -= 1.0F) >= 0.0F) {
            drawSpan(pixels, (int) pixelOffset, 0, 0, (int) x2, (int) x1, depth, dzdx, red, drdx, green, dgdx, blue, dbdx);
            x1 += slope01;
            x2 += slope02;
            depth += dzdy;
            red += drdy;
            green += dgdy;
            blue += dbdy;
            pixelOffset += (float) rowStride;
        }
    }

    // The last three values are ignored; the triangle is filled with 0.
    final void drawTriangleDefault(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, float c0, float c1, float c2) {
        fillTriangleDepth(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }

    /**
     * Software rasterizer drawing into int pixel arrays. The textured span tests and writes a float
     * depth buffer, and a pixel there passes only when its depth is strictly less than the stored
     * value.
     */
    /**
     * Draws one horizontal span of a textured, tinted, fogged and alpha-blended triangle with a
     * perspective-correct texture lookup and a depth test against the depth buffer.
     */
    private final void drawTexturedSpanBlended(int[] dest, int[] sourceTexels, int offset, int startX, int endX,
            float depth, float depthEnd, float w, float wEnd, float u, float uEnd, float v, float vEnd, float fog,
            float fogEnd, float alpha, float alphaEnd, float red, float redEnd, float green, float greenEnd,
            float blue, float blueEnd) {
        // This is computed before clipping. A zero-length span gives an infinite factor, but the
        // startX >= endX check returns before any step is used.
        float invLength = 1.0F / (endX - startX);
        float depthStep = (depthEnd - depth) * invLength;
        float wStep = (wEnd - w) * invLength;
        float uStep = (uEnd - u) * invLength;
        float vStep = (vEnd - v) * invLength;
        float fogStep = (fogEnd - fog) * invLength;
        float alphaStep = (alphaEnd - alpha) * invLength;
        float redStep = (redEnd - red) * invLength;
        float greenStep = (greenEnd - green) * invLength;
        float blueStep = (blueEnd - blue) * invLength;
        if (clipEnabled) {
            if (endX > clipRight) {
                endX = clipRight;
            }
            if (startX < 0) {
                // The steps come from the unclipped span. A negative startX is skipped by
                // advancing every interpolant -startX steps and then starting at column 0. For
                // example, startX -4 with uStep 0.5 adds 2 to u.
                depth -= depthStep * startX;
                w -= wStep * startX;
                u -= uStep * startX;
                v -= vStep * startX;
                fog -= fogStep * startX;
                alpha -= alphaStep * startX;
                red -= redStep * startX;
                green -= greenStep * startX;
                blue -= blueStep * startX;
                startX = 0;
            }
        }
        if (startX >= endX) {
            return;
        }
        int remaining = endX - startX;
        int pos = offset + startX;
        while (remaining-- > 0) {
            // The interpolated depth is a reciprocal, so its inverse is what gets compared and
            // stored. A strict less-than means an equal depth never overwrites.
            float pixelDepth = 1.0F / depth;
            // u and v are interpolated already divided by w. Multiplying by 1/w per pixel gives
            // the perspective-correct coordinate, which textureWidth then scales to texels.
            float invW = 1.0F / w;
            if (pixelDepth < depthBuffer[pos]) {
                int texU = (int) (u * invW * textureWidth);
                if (tiled) {
                    // Tiled textures wrap with the mask, and others clamp to 0..textureMask. Both
                    // axes use textureWidth, so the texture is indexed as square.
                    texU &= textureMask;
                } else if (texU < 0) {
                    texU = 0;
                } else if (texU > textureMask) {
                    texU = textureMask;
                }
                int texV = (int) (v * invW * textureWidth);
                if (tiled) {
                    texV &= textureMask;
                } else if (texV < 0) {
                    texV = 0;
                } else if (texV > textureMask) {
                    texV = textureMask;
                }
                int texel = texture[texV * textureWidth + texU];
                int fullAlpha = 255;
                int texelAlpha;
                // Mode 2 takes alpha from the texel's top byte. Mode 1 treats a texel of 0 as
                // transparent and any other texel as opaque. Any other mode uses the interpolated
                // alpha.
                if (alphaMode == 2) {
                    texelAlpha = texel >> 24 & 0xff;
                } else if (alphaMode == 1) {
                    texelAlpha = texel == 0 ? 0 : 255;
                } else {
                    texelAlpha = (int) alpha;
                }
                // A texel with alpha 0 writes neither colour nor depth.
                if (texelAlpha != 0) {
                    if (texelAlpha != 255) {
                        // Tints are 8.8 fixed point, so a factor of 256 leaves a channel
                        // unchanged. For example, red 256 with texel red 200 gives 51200 (0xC800).
                        // Shifting that left 8 and masking with 0xff0000 leaves 200 in the red
                        // byte. Green is masked in place and blue is shifted down 8.
                        int color = 0xff000000 | (int) (red * (texel >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (green * (texel >> 8 & 0xff)) & 0xff00 | (int) (blue * (texel & 0xff)) >> 8;
                        if (fog != 0.0F) {
                            int fogInverse = (int) (255.0F - fog);
                            // Red and blue are scaled together in one multiply. In the 0xff00ff
                            // lanes, each 8-bit channel times an 8-bit weight fits in 16 bits, so
                            // the lanes cannot overlap. The masks keep the high byte of each lane,
                            // which becomes the result after the unsigned shift. Fog is the weight
                            // of fogColor and 255 - fog is the weight of the texel colour. For
                            // example, a channel of 200 with fog colour channel 0 and fog 64 gives
                            // 200 * 191 >> 8 = 149.
                            color = (((color & 0xff00ff) * fogInverse & ~0xff00ff | (color & 0xff00) * fogInverse
                                    & 0xff0000) >>> 8) + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                    | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                        }
                        int destColor = dest[pos];
                        int invAlpha = 255 - texelAlpha;
                        // This is the same two-lane blend against the existing pixel. The new
                        // colour has weight texelAlpha and the old one has weight 255 -
                        // texelAlpha. The sum is shifted once, so the result is truncated. Blended
                        // pixels also write the depth buffer, so later surfaces behind them are
                        // rejected.
                        dest[pos] = ((destColor & 0xff00ff) * invAlpha + (color & 0xff00ff) * texelAlpha & ~0xff00ff)
                                + ((destColor & 0xff00) * invAlpha + (color & 0xff00) * texelAlpha & 0xff0000) >> 8;
                        depthBuffer[pos] = pixelDepth;
                    } else {
                        int color = 0xff000000 | (int) (red * (texel >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (green * (texel >> 8 & 0xff)) & 0xff00 | (int) (blue * (texel & 0xff)) >> 8;
                        if (fog != 0.0F) {
                            int fogInverse = (int) (255.0F - fog);
                            color = (((color & 0xff00ff) * fogInverse & ~0xff00ff | (color & 0xff00) * fogInverse
                                    & 0xff0000) >>> 8) + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                    | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                        }
                        dest[pos] = color;
                        depthBuffer[pos] = pixelDepth;
                    }
                }
            }
            // Interpolants advance for every column, including those rejected by the depth test,
            // so later pixels stay in step.
            pos++;
            depth += depthStep;
            w += wStep;
            u += uStep;
            v += vStep;
            fog += fogStep;
            alpha += alphaStep;
            red += redStep;
            green += greenStep;
            blue += blueStep;
        }
    }

    /**
     * Draws a flat-coloured, depth-tested triangle given its screen rows (y), columns (x) and depths (z),
     * or its outline when wireframe mode is on.
     */
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
            float z2, int color) {
        // Wireframe mode draws the three edges through stages[7] and returns without filling.
        if (wireframe) {
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) y0, (int) x1, (int) y1, 125, (int) x0);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) y1, (int) x2, (int) y2, 87, (int) x1);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) y2, (int) x0, (int) y0, 102, (int) x2);
            return;
        }
        float dx01 = x1 - x0;
        float dy01 = y1 - y0;
        float dx02 = x2 - x0;
        float dy02 = y2 - y0;
        float dz01 = z1 - z0;
        float dz02 = z2 - z0;
        // Slopes are the change in x per row. A horizontal edge gets 0 instead of dividing by
        // zero.
        float slope01 = (y1 == y0) ? 0.0F : (x1 - x0) / (y1 - y0);
        float slope12 = (y2 == y1) ? 0.0F : (x2 - x1) / (y2 - y1);
        float slope20 = (y2 == y0) ? 0.0F : (x0 - x2) / (y0 - y2);
        // This is twice the signed screen area. Zero means the vertices are collinear, and then
        // nothing is drawn, which also keeps the gradients below from dividing by zero.
        float det = dx01 * dy02 - dx02 * dy01;
        if (det == 0.0F) {
            return;
        }
        // These are the depth gradients of the plane through the three vertices, by Cramer's rule.
        // For example, (x,y,z) = (0,0,0), (10,0,10), (0,10,0) gives det 100, depthStepX 1 and
        // depthStepY 0.
        float depthStepX = (dz01 * dy02 - dz02 * dy01) / det;
        float depthStepY = (dz02 * dx01 - dz01 * dx02) / det;
        // Three cases pick the topmost vertex, the one with the smallest y. The vertex with the
        // next y is the middle one. Spans first run between the two edges leaving the top vertex,
        // then between the long top-to-bottom edge and the edge from the middle vertex to the
        // bottom.
        if (y0 <= y1 && y0 <= y2) {
            // A top vertex at or below clipMax means nothing is drawn. Lower vertices are pulled
            // up to clipMax so the row counts stop there, but their x values are not moved.
            if (y0 >= clipMax) {
                return;
            }
            if (y1 > clipMax) {
                y1 = clipMax;
            }
            if (y2 > clipMax) {
                y2 = clipMax;
            }
            // This is the plane depth in the top vertex's row extrapolated to column 1, not the
            // depth at the vertex. It advances by depthStepY per row.
            float depth = z0 - depthStepX * x0 + depthStepX;
            if (y1 < y2) {
                float edgeX = x0;
                // A top vertex above row 0 is moved down to row 0 by stepping both edges and the
                // depth by -y0 rows. A middle vertex above row 0 is moved the same way along its
                // lower edge.
                if (y0 < 0.0F) {
                    edgeX -= slope20 * y0;
                    x0 -= slope01 * y0;
                    depth -= depthStepY * y0;
                    y0 = 0.0F;
                }
                if (y1 < 0.0F) {
                    x1 -= slope12 * y1;
                    y1 = 0.0F;
                }
                // This decides which edge is on the left. The long edge 0-2 is left when its slope
                // is smaller than that of edge 0-1. For a flat top (y0 == y1), edge 0-1 has no
                // rows, so edge 1-2 is compared instead, with the opposite sense.
                if (y0 != y1 && slope20 < slope01 || y0 == y1 && slope20 > slope12) {
                    // Vertex rows round to nearest. A count of zero or less skips its loop, and
                    // the float counters drop by 1 before each span.
                    float topRow = (int) (y0 + 0.5F);
                    float midRow = (int) (y1 + 0.5F);
                    float lowerRows = (int) (y2 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    // rowOffsets gives a row's first pixel index, and each following row adds
                    // rowStride.
                    float rowOffset = rowOffsets[(int) topRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x0, depth, depthStepX);
                        edgeX += slope20;
                        x0 += slope01;
                        depth += depthStepY;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x1, depth, depthStepX);
                        edgeX += slope20;
                        x1 += slope12;
                        depth += depthStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x0, (int) edgeX, depth, depthStepX);
                    edgeX += slope20;
                    x0 += slope01;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x1, (int) edgeX, depth, depthStepX);
                    edgeX += slope20;
                    x1 += slope12;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x0;
            if (y0 < 0.0F) {
                edgeX -= slope20 * y0;
                x0 -= slope01 * y0;
                depth -= depthStepY * y0;
                y0 = 0.0F;
            }
            if (y2 < 0.0F) {
                x2 -= slope12 * y2;
                y2 = 0.0F;
            }
            // Here vertex 2 is the middle one, so the long edge is 0-1 and the short edges are 0-2
            // and then 2-1. A flat top (y0 == y2) compares edge 2-1 against the long edge instead.
            if (y0 != y2 && slope20 < slope01 || y0 == y2 && slope12 > slope01) {
                float topRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x0, depth, depthStepX);
                    edgeX += slope20;
                    x0 += slope01;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x2, (int) x0, depth, depthStepX);
                    x2 += slope12;
                    x0 += slope01;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y0 + 0.5F);
            float midRow = (int) (y2 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x0, (int) edgeX, depth, depthStepX);
                edgeX += slope20;
                x0 += slope01;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x0, (int) x2, depth, depthStepX);
                x2 += slope12;
                x0 += slope01;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        if (y1 <= y2) {
            if (y1 >= clipMax) {
                return;
            }
            if (y2 > clipMax) {
                y2 = clipMax;
            }
            if (y0 > clipMax) {
                y0 = clipMax;
            }
            float depth = z1 - depthStepX * x1 + depthStepX;
            // Vertex 1 is topmost. The long edge runs 1-0 when y2 < y0, and 1-2 otherwise.
            if (y2 < y0) {
                float edgeX = x1;
                if (y1 < 0.0F) {
                    edgeX -= slope01 * y1;
                    x1 -= slope12 * y1;
                    depth -= depthStepY * y1;
                    y1 = 0.0F;
                }
                if (y2 < 0.0F) {
                    x2 -= slope20 * y2;
                    y2 = 0.0F;
                }
                if (y1 != y2 && slope01 < slope12 || y1 == y2 && slope01 > slope20) {
                    float topRow = (int) (y1 + 0.5F);
                    float midRow = (int) (y2 + 0.5F);
                    float lowerRows = (int) (y0 + 0.5F) - midRow;
                    float upperRows = midRow - topRow;
                    float rowOffset = rowOffsets[(int) topRow];
                    while ((upperRows -= 1.0F) >= 0.0F) {
                        fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x1, depth, depthStepX);
                        edgeX += slope01;
                        x1 += slope12;
                        depth += depthStepY;
                        rowOffset += (float) rowStride;
                    }
                    while ((lowerRows -= 1.0F) >= 0.0F) {
                        fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x2, depth, depthStepX);
                        edgeX += slope01;
                        x2 += slope20;
                        depth += depthStepY;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y0 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x1, (int) edgeX, depth, depthStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x2, (int) edgeX, depth, depthStepX);
                    edgeX += slope01;
                    x2 += slope20;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeX = x1;
            if (y1 < 0.0F) {
                edgeX -= slope01 * y1;
                x1 -= slope12 * y1;
                depth -= depthStepY * y1;
                y1 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope20 * y0;
                y0 = 0.0F;
            }
            // y1 < y0 always holds in this branch because vertex 0 failed the topmost test, so
            // there is no flat-top tie to handle.
            if (slope01 < slope12) {
                float topRow = (int) (y1 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x1, depth, depthStepX);
                    edgeX += slope01;
                    x1 += slope12;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) x0, (int) x1, depth, depthStepX);
                    x0 += slope20;
                    x1 += slope12;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y1 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y2 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x1, (int) edgeX, depth, depthStepX);
                edgeX += slope01;
                x1 += slope12;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x1, (int) x0, depth, depthStepX);
                x0 += slope20;
                x1 += slope12;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        if (y2 >= clipMax) {
            return;
        }
        if (y0 > clipMax) {
            y0 = clipMax;
        }
        if (y1 > clipMax) {
            y1 = clipMax;
        }
        float depth = z2 - depthStepX * x2 + depthStepX;
        // Vertex 2 is strictly topmost here, because both earlier tests failed, so no flat-top tie
        // occurs.
        if (y0 < y1) {
            float edgeX = x2;
            if (y2 < 0.0F) {
                edgeX -= slope12 * y2;
                x2 -= slope20 * y2;
                depth -= depthStepY * y2;
                y2 = 0.0F;
            }
            if (y0 < 0.0F) {
                x0 -= slope01 * y0;
                y0 = 0.0F;
            }
            if (slope12 < slope20) {
                float topRow = (int) (y2 + 0.5F);
                float midRow = (int) (y0 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - topRow;
                float rowOffset = rowOffsets[(int) topRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x2, depth, depthStepX);
                    edgeX += slope12;
                    x2 += slope20;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x0, depth, depthStepX);
                    edgeX += slope12;
                    x0 += slope01;
                    depth += depthStepY;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y0 + 0.5F);
            float lowerRows = (int) (y1 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x2, (int) edgeX, depth, depthStepX);
                edgeX += slope12;
                x2 += slope20;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x0, (int) edgeX, depth, depthStepX);
                edgeX += slope12;
                x0 += slope01;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeX = x2;
        if (y2 < 0.0F) {
            edgeX -= slope12 * y2;
            x2 -= slope20 * y2;
            depth -= depthStepY * y2;
            y2 = 0.0F;
        }
        if (y1 < 0.0F) {
            x1 -= slope01 * y1;
            y1 = 0.0F;
        }
        if (slope12 < slope20) {
            float topRow = (int) (y2 + 0.5F);
            float midRow = (int) (y1 + 0.5F);
            float lowerRows = (int) (y0 + 0.5F) - midRow;
            float upperRows = midRow - topRow;
            float rowOffset = rowOffsets[(int) topRow];
            while ((upperRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) edgeX, (int) x2, depth, depthStepX);
                edgeX += slope12;
                x2 += slope20;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            while ((lowerRows -= 1.0F) >= 0.0F) {
                fillSpan(pixels, (int) rowOffset, color, 0, (int) x1, (int) x2, depth, depthStepX);
                x1 += slope01;
                x2 += slope20;
                depth += depthStepY;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float topRow = (int) (y2 + 0.5F);
        float midRow = (int) (y1 + 0.5F);
        float lowerRows = (int) (y0 + 0.5F) - midRow;
        float upperRows = midRow - topRow;
        float rowOffset = rowOffsets[(int) topRow];
        while ((upperRows -= 1.0F) >= 0.0F) {
            fillSpan(pixels, (int) rowOffset, color, 0, (int) x2, (int) edgeX, depth, depthStepX);
            edgeX += slope12;
            x2 += slope20;
            depth += depthStepY;
            rowOffset += (float) rowStride;
        }
        while ((lowerRows -= 1.0F) >= 0.0F) {
            fillSpan(pixels, (int) rowOffset, color, 0, (int) x2, (int) x1, depth, depthStepX);
            x1 += slope01;
            x2 += slope20;
            depth += depthStepY;
            rowOffset += (float) rowStride;
        }
    }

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
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x0, (int) y1, (int) x1, 94, (int) y0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x1, (int) y2, (int) x2, 92, (int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) x2, (int) y0, (int) x0, 106, (int) y2);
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

    /*
     * Software scan-line span filler. Spans are drawn into an int RGB colour
     * array, tested against a per-pixel float depth buffer. Supports alpha
     * blending (0..255, with special-case paths at 0 and 254) and optional
     * depth-buffer writes, controlled by the flag in attributes[26][0].
     *
     * The hot per-pixel loops are unrolled four pixels at a time and
     * specialised per alpha case, so the code is long and repetitive: a fix
     * to one path probably needs to reach the matching sibling paths.
     */
    private final void drawSpan(int[] pixels, int base, int color, int reserved,
                                int start, int end, float z, float dz) {
        // Only the right edge of end and the left edge of start are clamped. Without clipEnabled,
        // both are used as given.
        if (clipEnabled) {
            if (end > clipRight)
                end = clipRight;
            if (start < 0)
                start = 0;
        }

        // An empty or inverted span, including one emptied by clipping, touches neither buffer.
        if (start >= end)
            return;

        /* index starts ONE BEFORE the first pixel so the `index++` at the
         * top of each unrolled block moves into the first cell. */
        int index = base + (start - 1);
        // This counts whole four-pixel blocks, and the "& 3" below counts the leftover pixels. For
        // example, start 3 and end 14 give 11 pixels: 2 blocks, then 3 single pixels.
        int count = (end - start) >> 2;
        /* Depth at the first pixel of the span. */
        float depth = z + dz * start;

        // attributes[26] must be a boolean[], or the cast throws. When the flag is true, pixels
        // that pass the test also store their depth. When it is false, depthBuffer is only read.
        if (((boolean[]) attributes[26])[0]) {
            if (alpha == 0) {
                while (--count >= 0) {
                    ++index;

                    // The test is strict, so a pixel at exactly the stored depth is not drawn.
                    if (depth < depthBuffer[index]) {
                        pixels[index] = color;
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        pixels[index] = color;
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        pixels[index] = color;
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        pixels[index] = color;
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                }

                // The tail reuses the index and depth left by the block loop, so no pixel is
                // skipped or repeated between the two loops.
                count = (end - start) & 3;

                while (--count >= 0) {
                    ++index;

                    if (depth < depthBuffer[index]) {
                        pixels[index] = color;
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                }
            } else if (alpha == 254) {
                // This path shifts the span one pixel left by copying each pixel onto its left
                // neighbour. Start 0 would write before the row's first cell, so the whole span is
                // skipped, as it is when end reaches clipRight - 1 or beyond. This check uses
                // clipRight even when clipping is off.
                if (start == 0 || end > clipRight - 1)
                    return;

                // The copy must run left to right. Each pixels[index] is read before that cell is
                // itself overwritten, so every copy takes the original value. Running right to
                // left would smear one value across the span. Depth is tested here but never
                // written, even when the flag is set.
                while (--count >= 0) {
                    ++index;

                    if (depth < depthBuffer[index])
                        pixels[index - 1] = pixels[index];

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index])
                        pixels[index - 1] = pixels[index];

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index])
                        pixels[index - 1] = pixels[index];

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index])
                        pixels[index - 1] = pixels[index];

                    depth += dz;
                }

                count = (end - start) & 3;

                while (--count >= 0) {
                    ++index;

                    if (depth < depthBuffer[index])
                        pixels[index - 1] = pixels[index];

                    depth += dz;
                }
            } else {
                // Alpha weights the existing pixel, not the new colour. For example, alpha 64
                // keeps 64/256 of the old value and adds 192/256 of color. Only 0 and 254 bypass
                // this path, so alpha 255 leaves a weight of 1/256 for color.
                int oldWeight = alpha;
                int colorWeight = 256 - alpha;
                // Red and blue are scaled in one multiply through the 0xFF00FF mask, and green
                // separately. The mask after the shift drops the bits that spill between channels
                // and the sign bits from int overflow, e.g. 0xFF00FF * 255 is negative but still
                // yields 0x00FE00FE. Bits 24 to 31 never survive, so the result's top byte is
                // zero.
                int colorPart = ((((color & 16711935) * colorWeight) >> 8) & 16711935)
                        + ((((color & 65280) * colorWeight) >> 8) & 65280);

                while (--count >= 0) {
                    ++index;

                    if (depth < depthBuffer[index]) {
                        int old = pixels[index];
                        pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        int old = pixels[index];
                        pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        int old = pixels[index];
                        pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                    ++index;

                    if (depth < depthBuffer[index]) {
                        int old = pixels[index];
                        pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                }

                count = (end - start) & 3;

                while (--count >= 0) {
                    ++index;

                    if (depth < depthBuffer[index]) {
                        int old = pixels[index];
                        pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                        depthBuffer[index] = depth;
                    }

                    depth += dz;
                }
            }
        } else if (alpha == 0) {
            // The depth test matches the write paths above, but nothing is stored. Later spans
            // still test against the depth that was there before this span.
            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index] = color;

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index] = color;

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index] = color;

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index] = color;

                depth += dz;
            }

            count = (end - start) & 3;

            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index] = color;

                depth += dz;
            }
        } else if (alpha == 254) {
            if (start == 0 || end > clipRight - 1)
                return;

            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index - 1] = pixels[index];

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index - 1] = pixels[index];

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index - 1] = pixels[index];

                depth += dz;
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index - 1] = pixels[index];

                depth += dz;
            }

            count = (end - start) & 3;

            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index])
                    pixels[index - 1] = pixels[index];

                depth += dz;
            }
        } else {
            int oldWeight = alpha;
            int colorWeight = 256 - alpha;
            int colorPart = ((((color & 16711935) * colorWeight) >> 8) & 16711935)
                    + ((((color & 65280) * colorWeight) >> 8) & 65280);

            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index]) {
                    int old = pixels[index];
                    pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                }

                depth += dz;
                ++index;

                if (depth < depthBuffer[index]) {
                    int old = pixels[index];
                    pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                }

                depth += dz;
                ++index;

                if (depth < depthBuffer[index]) {
                    int old = pixels[index];
                    pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                }

                depth += dz;
                ++index;

                if (depth < depthBuffer[index]) {
                    int old = pixels[index];
                    pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                }

                depth += dz;
            }

            count = (end - start) & 3;

            while (--count >= 0) {
                ++index;

                if (depth < depthBuffer[index]) {
                    int old = pixels[index];
                    pixels[index] = colorPart + ((((old & 16711935) * oldWeight) >> 8) & 16711935) + ((((old & 65280) * oldWeight) >> 8) & 65280);
                }

                depth += dz;
            }
        }
    }

    final void drawColorTableTriangleFlat(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, float c0, float c1, float c2) {
        fillTriangle4(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }

    private final void scanSpan(int[] pixels, int base, int color, int reserved,
                                int start, int end, float z, float dz) {
        if (clipEnabled) {
            if (end > clipRight)
                end = clipRight;
            if (start < 0)
                start = 0;
        }

        if (start >= end)
            return;

        int count = (end - start) >> 2;

        /* The span loops here do no per-pixel work. */
        if (((boolean[]) attributes[26])[0]) {
            if (alpha == 0) {
                while (--count >= 0) {}
                int rest = (end - start) & 3;
                while (--rest >= 0) {}
            } else if (alpha == 254) {
                if (start == 0 || end > clipRight - 1)
                    return;

                while (--count >= 0) {}
                int rest = (end - start) & 3;
                while (--rest >= 0) {}
            } else {
                while (--count >= 0) {}
                int rest = (end - start) & 3;
                while (--rest >= 0) {}
            }
        }
    }

    /**
     * Fills a textured triangle. Edges are walked with simultaneous
     * interpolation of perspective texture coordinates (u/w, v/w), depth (1/z),
     * 1/w, fog factor and the four colour channels, and each scanline is
     * handed to drawTexturedSpan. When the texture has no pixels the triangle
     * is drawn by drawShadedTriangle2 with fogged vertex colours instead.
     */
    final void fillTexturedTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
            float z2, float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2,
            int color0, int color1, int color2, int fogColor, float fog0, float fog1, float fog2, int textureId) {
        // Texture state (pixels, width, mask, alpha mode, tiling) is reloaded only when textureId
        // differs from cachedKey; otherwise the fields from an earlier call are reused.
        if (textureId != this.cachedKey) {
            this.texture = CacheTable.getTexturePixels(this.stages, textureId);
            if (this.texture == null) {
                // With no texture pixels, fog is folded into each vertex colour here and the
                // triangle is drawn untextured, so no texture field below is touched.
                this.drawShadedTriangle2(y0, y1, y2, x0, x1, x2, z0, z1, z2,
                        FixedMath.blendFog(fogColor, (byte) 101, fog0, color0),
                        FixedMath.blendFog(fogColor, (byte) 85, fog1, color1),
                        FixedMath.blendFog(fogColor, (byte) 23, fog2, color2));
                return;
            }
            // Small textures are 64 wide; otherwise the width is read from the stages table.
            this.textureWidth = CacheTable.isSmallTexture(this.stages, textureId) ? 64
                    : ((int[]) this.stages[1])[11] * 1735412251;
            // Used as a wrap mask, this holds only when textureWidth is a power of two, e.g. 64
            // gives 63.
            this.textureMask = this.textureWidth - 1;
            this.alphaMode = CacheTable.getAlphaMode(this.stages, textureId);
            this.tiled = CacheTable.isTiled(this.stages, textureId);
        }
        // Kept in a field because drawTexturedSpan takes no fog colour argument.
        this.fogColor = fogColor;
        // move the topmost vertex into slot 0
        if (!(y0 <= y1) || !(y0 <= y2)) {
            if (y1 <= y2) {
                float swapX = x0;
                x0 = x1;
                x1 = swapX;
                float swapY = y0;
                y0 = y1;
                y1 = swapY;
                float swapZ = z0;
                z0 = z1;
                z1 = swapZ;
                float swapU = u0;
                u0 = u1;
                u1 = swapU;
                float swapV = v0;
                v0 = v1;
                v1 = swapV;
                float swapW = w0;
                w0 = w1;
                w1 = swapW;
                float swapFog = fog0;
                fog0 = fog1;
                fog1 = swapFog;
                int swapColor = color0;
                color0 = color1;
                color1 = swapColor;
            } else {
                float swapX = x0;
                x0 = x2;
                x2 = swapX;
                float swapY = y0;
                y0 = y2;
                y2 = swapY;
                float swapZ = z0;
                z0 = z2;
                z2 = swapZ;
                float swapU = u0;
                u0 = u2;
                u2 = swapU;
                float swapV = v0;
                v0 = v2;
                v2 = swapV;
                float swapW = w0;
                w0 = w2;
                w2 = swapW;
                float swapFog = fog0;
                fog0 = fog2;
                fog2 = swapFog;
                int swapColor = color0;
                color0 = color2;
                color2 = swapColor;
            }
        }
        // u/w, v/w, 1/w and 1/z are interpolated because they vary linearly across the screen,
        // unlike u, v and z. A w or z of zero gives an infinite value here.
        float uw0 = u0 / w0;
        float uw1 = u1 / w1;
        float uw2 = u2 / w2;
        float vw0 = v0 / w0;
        float vw1 = v1 / w1;
        float vw2 = v2 / w2;
        float iz0 = 1.0F / z0;
        float iz1 = 1.0F / z1;
        float iz2 = 1.0F / z2;
        float iw0 = 1.0F / w0;
        float iw1 = 1.0F / w1;
        float iw2 = 1.0F / w2;
        // The & 0xff after the shift drops the sign bits that >> 24 copies in when alpha is 128 or
        // more.
        float a0 = color0 >> 24 & 0xff;
        float a1 = color1 >> 24 & 0xff;
        float a2 = color2 >> 24 & 0xff;
        float r0 = color0 >> 16 & 0xff;
        float r1 = color1 >> 16 & 0xff;
        float r2 = color2 >> 16 & 0xff;
        float g0 = color0 >> 8 & 0xff;
        float g1 = color1 >> 8 & 0xff;
        float g2 = color2 >> 8 & 0xff;
        float b0 = color0 & 0xff;
        float b1 = color1 & 0xff;
        float b2 = color2 & 0xff;
        // per-row slopes along edge 0 -> 1
        float dx01 = 0.0F;
        float diz01 = 0.0F;
        float diw01 = 0.0F;
        float duw01 = 0.0F;
        float dvw01 = 0.0F;
        float dfog01 = 0.0F;
        float da01 = 0.0F;
        float dr01 = 0.0F;
        float dg01 = 0.0F;
        float db01 = 0.0F;
        // A horizontal edge keeps all slopes at 0, which avoids a division by zero; such an edge
        // covers no rows.
        if (y1 != y0) {
            float span01 = y1 - y0;
            dx01 = (x1 - x0) / span01;
            diz01 = (iz1 - iz0) / span01;
            diw01 = (iw1 - iw0) / span01;
            duw01 = (uw1 - uw0) / span01;
            dvw01 = (vw1 - vw0) / span01;
            dfog01 = (fog1 - fog0) / span01;
            da01 = (a1 - a0) / span01;
            dr01 = (r1 - r0) / span01;
            dg01 = (g1 - g0) / span01;
            db01 = (b1 - b0) / span01;
        }
        // per-row slopes along edge 1 -> 2
        float dx12 = 0.0F;
        float diz12 = 0.0F;
        float diw12 = 0.0F;
        float duw12 = 0.0F;
        float dvw12 = 0.0F;
        float dfog12 = 0.0F;
        float da12 = 0.0F;
        float dr12 = 0.0F;
        float dg12 = 0.0F;
        float db12 = 0.0F;
        if (y2 != y1) {
            float span12 = y2 - y1;
            dx12 = (x2 - x1) / span12;
            diz12 = (iz2 - iz1) / span12;
            diw12 = (iw2 - iw1) / span12;
            duw12 = (uw2 - uw1) / span12;
            dvw12 = (vw2 - vw1) / span12;
            dfog12 = (fog2 - fog1) / span12;
            da12 = (a2 - a1) / span12;
            dr12 = (r2 - r1) / span12;
            dg12 = (g2 - g1) / span12;
            db12 = (b2 - b1) / span12;
        }
        // per-row slopes along edge 2 -> 0
        float dx20 = 0.0F;
        float diz20 = 0.0F;
        float diw20 = 0.0F;
        float duw20 = 0.0F;
        float dvw20 = 0.0F;
        float dfog20 = 0.0F;
        float da20 = 0.0F;
        float dr20 = 0.0F;
        float dg20 = 0.0F;
        float db20 = 0.0F;
        if (y0 != y2) {
            // y0 - y2 and x0 - x2 are both reversed, so this is still the change per row going
            // down, e.g. x0=10, x2=30, y0=0, y2=10 gives dx20 = 2.
            float span20 = y0 - y2;
            dx20 = (x0 - x2) / span20;
            diz20 = (iz0 - iz2) / span20;
            diw20 = (iw0 - iw2) / span20;
            duw20 = (uw0 - uw2) / span20;
            dvw20 = (vw0 - vw2) / span20;
            dfog20 = (fog0 - fog2) / span20;
            da20 = (a0 - a2) / span20;
            dr20 = (r0 - r2) / span20;
            dg20 = (g0 - g2) / span20;
            db20 = (b0 - b2) / span20;
        }
        // The slopes above come from the unclamped vertices, so clamping y1 and y2 to clipMax
        // below only shortens the row counts and does not tilt any edge.
        if (y0 >= this.clipMax) {
            return;
        }
        if (y1 > this.clipMax) {
            y1 = this.clipMax;
        }
        if (y2 > this.clipMax) {
            y2 = this.clipMax;
        }
        // Vertex 0 is already the top, so y1 < y2 makes vertex 1 the middle vertex where the short
        // side changes edges.
        if (y1 < y2) {
            // vertex 1 is the middle one; edge 0 -> 2 spans the whole height
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float fogLong = fog0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            // Clips the top: both edges are advanced by -y0 rows so that drawing starts at row 0,
            // e.g. y0 = -3 and dx01 = 2 move x0 right by 6.
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                fog0 -= dfog01 * y0;
                fogLong -= dfog20 * y0;
                a0 -= da01 * y0;
                aLong -= da20 * y0;
                r0 -= dr01 * y0;
                rLong -= dr20 * y0;
                g0 -= dg01 * y0;
                gLong -= dg20 * y0;
                b0 -= db01 * y0;
                bLong -= db20 * y0;
                y0 = 0.0F;
            }
            // The lower short edge starts at vertex 1, so it is advanced separately when vertex 1
            // is also above row 0.
            if (y1 < 0.0F) {
                x1 -= dx12 * y1;
                iz1 -= diz12 * y1;
                iw1 -= diw12 * y1;
                uw1 -= duw12 * y1;
                vw1 -= dvw12 * y1;
                fog1 -= dfog12 * y1;
                a1 -= da12 * y1;
                r1 -= dr12 * y1;
                g1 -= dg12 * y1;
                b1 -= db12 * y1;
                y1 = 0.0F;
            }
            // If the long edge has the smaller slope, it lies on the left and is passed as the
            // span start. For a flat top (y0 == y1) the slopes toward vertex 2 decide instead: the
            // edge with the larger slope must start further left for the two edges to meet.
            if (y0 != y1 && dx20 < dx01 || y0 == y1 && dx20 > dx12) {
                // Rows are rounded to the nearest pixel centre by adding 0.5 and truncating. The
                // upper half covers rows startRow..midRow-1 and the lower half midRow up to the
                // rounded bottom.
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                // The row offset is looked up once and then advanced by rowStride per row, so
                // startRow must be a valid index into rowOffsets.
                float rowOffset = this.rowOffsets[(int) startRow];
                // A zero or negative row count skips the loop, which is how flat-top and fully
                // clipped halves are handled.
                while ((upperRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) xLong, (int) x0, izLong,
                            iz0, iwLong, iw0, uwLong, uw0, vwLong, vw0, fogLong, fog0, aLong, a0, rLong, r0, gLong, g0,
                            bLong, b0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    fog0 += dfog01;
                    fogLong += dfog20;
                    a0 += da01;
                    aLong += da20;
                    r0 += dr01;
                    rLong += dr20;
                    g0 += dg01;
                    gLong += dg20;
                    b0 += db01;
                    bLong += db20;
                    rowOffset += this.rowStride;
                }
                // The long edge and rowOffset carry on from where the upper loop left them; only
                // the short side switches to edge 1 -> 2.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) xLong, (int) x1, izLong,
                            iz1, iwLong, iw1, uwLong, uw1, vwLong, vw1, fogLong, fog1, aLong, a1, rLong, r1, gLong, g1,
                            bLong, b1);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    fog1 += dfog12;
                    fogLong += dfog20;
                    a1 += da12;
                    aLong += da20;
                    r1 += dr12;
                    rLong += dr20;
                    g1 += dg12;
                    gLong += dg20;
                    b1 += db12;
                    bLong += db20;
                    rowOffset += this.rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y1 + 0.5F);
                float lowerRows = (int) (y2 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = this.rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) x0, (int) xLong, iz0,
                            izLong, iw0, iwLong, uw0, uwLong, vw0, vwLong, fog0, fogLong, a0, aLong, r0, rLong, g0,
                            gLong, b0, bLong);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    fog0 += dfog01;
                    fogLong += dfog20;
                    a0 += da01;
                    aLong += da20;
                    r0 += dr01;
                    rLong += dr20;
                    g0 += dg01;
                    gLong += dg20;
                    b0 += db01;
                    bLong += db20;
                    rowOffset += this.rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) x1, (int) xLong, iz1,
                            izLong, iw1, iwLong, uw1, uwLong, vw1, vwLong, fog1, fogLong, a1, aLong, r1, rLong, g1,
                            gLong, b1, bLong);
                    x1 += dx12;
                    xLong += dx20;
                    iz1 += diz12;
                    izLong += diz20;
                    iw1 += diw12;
                    iwLong += diw20;
                    uw1 += duw12;
                    uwLong += duw20;
                    vw1 += dvw12;
                    vwLong += dvw20;
                    fog1 += dfog12;
                    fogLong += dfog20;
                    a1 += da12;
                    aLong += da20;
                    r1 += dr12;
                    rLong += dr20;
                    g1 += dg12;
                    gLong += dg20;
                    b1 += db12;
                    bLong += db20;
                    rowOffset += this.rowStride;
                }
            }
        } else {
            // vertex 2 is the middle one; edge 0 -> 1 spans the whole height
            float xLong = x0;
            float izLong = iz0;
            float iwLong = iw0;
            float uwLong = uw0;
            float vwLong = vw0;
            float fogLong = fog0;
            float aLong = a0;
            float rLong = r0;
            float gLong = g0;
            float bLong = b0;
            if (y0 < 0.0F) {
                x0 -= dx01 * y0;
                xLong -= dx20 * y0;
                iz0 -= diz01 * y0;
                izLong -= diz20 * y0;
                iw0 -= diw01 * y0;
                iwLong -= diw20 * y0;
                uw0 -= duw01 * y0;
                uwLong -= duw20 * y0;
                vw0 -= dvw01 * y0;
                vwLong -= dvw20 * y0;
                fog0 -= dfog01 * y0;
                fogLong -= dfog20 * y0;
                a0 -= da01 * y0;
                aLong -= da20 * y0;
                r0 -= dr01 * y0;
                rLong -= dr20 * y0;
                g0 -= dg01 * y0;
                gLong -= dg20 * y0;
                b0 -= db01 * y0;
                bLong -= db20 * y0;
                y0 = 0.0F;
            }
            // The lower short edge starts at vertex 2 here, so it is moved down to row 0 when
            // vertex 2 is above the top.
            if (y2 < 0.0F) {
                x2 -= dx12 * y2;
                iz2 -= diz12 * y2;
                iw2 -= diw12 * y2;
                uw2 -= duw12 * y2;
                vw2 -= dvw12 * y2;
                fog2 -= dfog12 * y2;
                a2 -= da12 * y2;
                r2 -= dr12 * y2;
                g2 -= dg12 * y2;
                b2 -= db12 * y2;
                y2 = 0.0F;
            }
            // Same left/right choice with the roles of vertices 1 and 2 swapped. Here xLong
            // follows edge 0 -> 2, which ends at the middle vertex, while x0 follows the
            // full-height edge 0 -> 1.
            if (y0 != y2 && dx20 < dx01 || y0 == y2 && dx12 > dx01) {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = this.rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) xLong, (int) x0, izLong,
                            iz0, iwLong, iw0, uwLong, uw0, vwLong, vw0, fogLong, fog0, aLong, a0, rLong, r0, gLong, g0,
                            bLong, b0);
                    x0 += dx01;
                    xLong += dx20;
                    iz0 += diz01;
                    izLong += diz20;
                    iw0 += diw01;
                    iwLong += diw20;
                    uw0 += duw01;
                    uwLong += duw20;
                    vw0 += dvw01;
                    vwLong += dvw20;
                    fog0 += dfog01;
                    fogLong += dfog20;
                    a0 += da01;
                    aLong += da20;
                    r0 += dr01;
                    rLong += dr20;
                    g0 += dg01;
                    gLong += dg20;
                    b0 += db01;
                    bLong += db20;
                    rowOffset += this.rowStride;
                }
                // The lower half pairs edge 2 -> 1 with x0, which keeps running along edge 0 -> 1
                // from the upper loop; xLong is no longer used.
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) x2, (int) x0, iz2, iz0,
                            iw2, iw0, uw2, uw0, vw2, vw0, fog2, fog0, a2, a0, r2, r0, g2, g0, b2, b0);
                    x2 += dx12;
                    x0 += dx01;
                    iz2 += diz12;
                    iz0 += diz01;
                    iw2 += diw12;
                    iw0 += diw01;
                    uw2 += duw12;
                    uw0 += duw01;
                    vw2 += dvw12;
                    vw0 += dvw01;
                    fog2 += dfog12;
                    fog0 += dfog01;
                    a2 += da12;
                    a0 += da01;
                    r2 += dr12;
                    r0 += dr01;
                    g2 += dg12;
                    g0 += dg01;
                    b2 += db12;
                    b0 += db01;
                    rowOffset += this.rowStride;
                }
            } else {
                float startRow = (int) (y0 + 0.5F);
                float midRow = (int) (y2 + 0.5F);
                float lowerRows = (int) (y1 + 0.5F) - midRow;
                float upperRows = midRow - startRow;
                float rowOffset = this.rowOffsets[(int) startRow];
                while ((upperRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) x0, (int) xLong, iz0,
                            izLong, iw0, iwLong, uw0, uwLong, vw0, vwLong, fog0, fogLong, a0, aLong, r0, rLong, g0,
                            gLong, b0, bLong);
                    xLong += dx20;
                    x0 += dx01;
                    izLong += diz20;
                    iz0 += diz01;
                    iwLong += diw20;
                    iw0 += diw01;
                    uwLong += duw20;
                    uw0 += duw01;
                    vwLong += dvw20;
                    vw0 += dvw01;
                    fogLong += dfog20;
                    fog0 += dfog01;
                    aLong += da20;
                    a0 += da01;
                    rLong += dr20;
                    r0 += dr01;
                    gLong += dg20;
                    g0 += dg01;
                    bLong += db20;
                    b0 += db01;
                    rowOffset += this.rowStride;
                }
                while ((lowerRows -= 1.0F) >= 0.0F) {
                    this.drawTexturedSpan(this.pixels, this.texture, (int) rowOffset, (int) x0, (int) x2, iz0, iz2,
                            iw0, iw2, uw0, uw2, vw0, vw2, fog0, fog2, a0, a2, r0, r2, g0, g2, b0, b2);
                    x0 += dx01;
                    x2 += dx12;
                    iz0 += diz01;
                    iz2 += diz12;
                    iw0 += diw01;
                    iw2 += diw12;
                    uw0 += duw01;
                    uw2 += duw12;
                    vw0 += dvw01;
                    vw2 += dvw12;
                    fog0 += dfog01;
                    fog2 += dfog12;
                    a0 += da01;
                    a2 += da12;
                    r0 += dr01;
                    r2 += dr12;
                    g0 += dg01;
                    g2 += dg12;
                    b0 += db01;
                    b2 += db12;
                    rowOffset += this.rowStride;
                }
            }
        }
    }

      /**
       * Fills pixels xStart..xEnd-1 of the row starting at base with color.
       * Alpha 0 writes the color, alpha 254 copies each pixel one place to the
       * left, any other alpha blends the color over the existing pixels.
       */
      private final     void fillSpan(int[] pixelBuf, int base, int color, int pad, int xStart, int xEnd, float u, float v) {
    // Without clipEnabled the span is not trimmed, and the caller must keep xStart..xEnd inside
    // the row.
    if (this.clipEnabled) {
                               if (xEnd > this.clipRight) {
            xEnd = this.clipRight;
          }
                               if (xStart < 0) {
            xStart = 0;
          }
        }

                               // Empty or reversed spans, including ones trimmed away by clipping,
                               // write nothing.
                               if (xStart >= xEnd) {
                               return;
        }

                               // idx starts one before the first pixel because every write
                               // pre-increments it.
                               int idx = base + xStart - 1;
                               // The loop is unrolled four pixels at a time and the remainder is
                               // done singly, e.g. a 10-pixel span gives 2 quads and 2 single
                               // pixels.
                               int quads = xEnd - xStart >> 2;
                               // The flag in attributes[26] only selects between two loop bodies
                               // that share the same three alpha modes.
                               if (((boolean[])this.attributes[26])[0]) {
               if (this.alpha == 0) {
                                       while( --quads >= 0 ) {
                ++idx; pixelBuf[idx] = color;
                ++idx; pixelBuf[idx] = color;
                ++idx; pixelBuf[idx] = color;
                ++idx; pixelBuf[idx] = color;
              }

                                               int rest = xEnd - xStart & 3;
                                               while( --rest >= 0 ) {
                ++idx;
                pixelBuf[idx] = color;
              }
            } else if (this.alpha == 254) {
                               // This mode writes each pixel into the one to its left, so xStart
                               // == 0 would write before the row start.
                               if (xStart == 0) {
                               return;
              }

                               // A span that reaches clipRight - 1 or beyond is dropped entirely,
                               // not trimmed.
                               if (xEnd > this.clipRight - 1) {
                               return;
              }

                                       while( --quads >= 0 ) {
                ++idx; pixelBuf[idx - 1] = pixelBuf[idx];
                ++idx; pixelBuf[idx - 1] = pixelBuf[idx];
                ++idx; pixelBuf[idx - 1] = pixelBuf[idx];
                ++idx; pixelBuf[idx - 1] = pixelBuf[idx];
              }

                                               int rest = xEnd - xStart & 3;
                                               while( --rest >= 0 ) {
                ++idx; pixelBuf[idx - 1] = pixelBuf[idx];
              }
            } else {
                               int alphaValue = this.alpha;
                               // alpha weights the existing pixel and 256 - alpha weights the
                               // colour. Red and blue are scaled together under 0xFF00FF and green
                               // on its own, so the 8-bit products never spill into a neighbouring
                               // channel. For example, alpha 64 with pure red gives 0xFF*192>>8 =
                               // 191 from the colour, plus 0xFF*64>>8 = 63 from an existing pure
                               // red pixel. The top byte of the result is always 0.
                               int invAlpha = 0x100 - this.alpha;
                               // The colour's share is the same for every pixel, so it is computed
                               // once per span.
                               int blended = ((color & 0xFF00FF) * invAlpha >> 8 & 0xFF00FF) + ((color & 0xFF00) * invAlpha >> 8 & 0xFF00);
                                       while( --quads >= 0 ) {
                ++idx; int p0 = pixelBuf[idx]; pixelBuf[idx] = blended + (((p0 & 0xFF00FF) * alphaValue >> 8 & 0xFF00FF) + ((p0 & 0xFF00) * alphaValue >> 8 & 0xFF00));
                ++idx; int p1 = pixelBuf[idx]; pixelBuf[idx] = blended + (((p1 & 0xFF00FF) * alphaValue >> 8 & 0xFF00FF) + ((p1 & 0xFF00) * alphaValue >> 8 & 0xFF00));
                ++idx; int p2 = pixelBuf[idx]; pixelBuf[idx] = blended + (((p2 & 0xFF00FF) * alphaValue >> 8 & 0xFF00FF) + ((p2 & 0xFF00) * alphaValue >> 8 & 0xFF00));
                ++idx; int p3 = pixelBuf[idx]; pixelBuf[idx] = blended + (((p3 & 0xFF00FF) * alphaValue >> 8 & 0xFF00FF) + ((p3 & 0xFF00) * alphaValue >> 8 & 0xFF00));
              }

                               int rem = xEnd - xStart & 3;
                                       while( --rem >= 0 ) {
                ++idx; int p0 = pixelBuf[idx]; pixelBuf[idx] = blended + (((p0 & 0xFF00FF) * alphaValue >> 8 & 0xFF00FF) + ((p0 & 0xFF00) * alphaValue >> 8 & 0xFF00));
              }
            }
          } else if (this.alpha == 0) {
            while( --quads >= 0 ) {
              ++idx;
              pixelBuf[idx] = color;
              ++idx;
              pixelBuf[idx] = color;
              ++idx;
              pixelBuf[idx] = color;
              ++idx;
              pixelBuf[idx] = color;
            }

                               int rest = xEnd - xStart & 3;
                               while( --rest >= 0 ) {
              ++idx;
              pixelBuf[idx] = color;
            }
          } else if (this.alpha == 254) {
                               if (xStart == 0) {
                               return;
            }

                               if (xEnd > this.clipRight - 1) {
                               return;
            }

                               while( --quads >= 0 ) {
              ++idx;
              pixelBuf[idx - 1] = pixelBuf[idx];
              ++idx;
              pixelBuf[idx - 1] = pixelBuf[idx];
              ++idx;
              pixelBuf[idx - 1] = pixelBuf[idx];
              ++idx;
              pixelBuf[idx - 1] = pixelBuf[idx];
            }

                               int rest = xEnd - xStart & 3;
                               while( --rest >= 0 ) {
              ++idx;
              pixelBuf[idx - 1] = pixelBuf[idx];
            }
          } else {
                               int alphaValue = this.alpha;
                               int invAlpha = 256 - this.alpha;
                               int blended = ((color & 0xff00ff) * invAlpha >> 8 & 0xff00ff) + ((color & 0xff00) * invAlpha >> 8 & 0xff00);
                               while( --quads >= 0 ) {
              ++idx;
              int p0 = pixelBuf[idx];
              pixelBuf[idx] = blended + ((p0 & 0xff00ff) * alphaValue >> 8 & 0xff00ff) + ((p0 & 0xff00) * alphaValue >> 8 & 0xff00);
              ++idx;
              p0 = pixelBuf[idx];
              pixelBuf[idx] = blended + ((p0 & 0xff00ff) * alphaValue >> 8 & 0xff00ff) + ((p0 & 0xff00) * alphaValue >> 8 & 0xff00);
              ++idx;
              p0 = pixelBuf[idx];
              pixelBuf[idx] = blended + ((p0 & 0xff00ff) * alphaValue >> 8 & 0xff00ff) + ((p0 & 0xff00) * alphaValue >> 8 & 0xff00);
              ++idx;
              p0 = pixelBuf[idx];
              pixelBuf[idx] = blended + ((p0 & 0xff00ff) * alphaValue >> 8 & 0xff00ff) + ((p0 & 0xff00) * alphaValue >> 8 & 0xff00);
            }

            int rem = xEnd - xStart & 3;
            while( --rem >= 0 ) {
              ++idx;
              int p0 = pixelBuf[idx];
              pixelBuf[idx] = blended + ((p0 & 0xff00ff) * alphaValue >> 8 & 0xff00ff) + ((p0 & 0xff00) * alphaValue >> 8 & 0xff00);
            }
          }
        }

      /**
       * Fills the triangle through fillTriangleDepth with color 0; the
       * per-vertex colors are not used.
       */
     final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
      fillTriangleDepth(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }

    /**
     * Fills a triangle row by row between two edges, interpolating depth, and writes each row through
     * scanSpan into pixels starting at rowOffsets.
     */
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

    /**
     * Writes triangle pixels into the pixel buffer.
     * <p>
     * Spans are Gouraud-shaded, optionally depth-tested, and drawn opaque, alpha-blended or additive.
     */
    /**
     * Draws a horizontal span (inner rasterizer loop).
     * Handles direct writes and depth-tested spans with optional 4-pixel batching and blending.
     */
    private final void drawSpan3(int[] pixels, int rowIndex, int fillColor, int colorChannelMask,
            int startX, int endX,
            float depthStart, float depthStep,
            float redStart, float redStep,
            float greenStart, float greenStep,
            float blueStart, float blueStep) {
        // rowIndex is the pixels index of x = 0 on this row. startX is inclusive and endX is
        // exclusive. depthBuffer is indexed the same way as pixels.
        int drawStartX = startX;
        int drawEndX = endX;
        // Clipping is applied only when clipEnabled is set. Otherwise the caller must keep the
        // whole span inside the row, because no index is checked here.
        if (clipEnabled) {
            if (drawEndX > clipRight) {
                drawEndX = clipRight;
            }
            if (drawStartX < 0) {
                drawStartX = 0;
            }
        }
        // Every pixel loop below is a do-while, so it runs at least once. A span with zero or
        // negative width must return here, or one pixel would still be written at drawStartX.
        if (drawStartX >= drawEndX) {
            return;
        }

        if (directWrite) {
            int offset = rowIndex + drawStartX;
            // The start values are the interpolants at x = 0 of the row, so they are evaluated at
            // the clipped start. This keeps shading and depth unchanged when the left edge is
            // clipped.
            float red = redStart + redStep * drawStartX;
            float green = greenStart + greenStep * drawStartX;
            float blue = blueStart + blueStep * drawStartX;
            if (batched) {
                // Subtraction binds tighter than the shift, so this is the width divided by 4, and
                // the & 3 below is the width mod 4. Example: a width of 10 gives 2 blocks of 4 and
                // a tail of 2.
                int blocks = drawEndX - drawStartX >> 2;
                float redStep4 = redStep * 4.0F;
                float greenStep4 = greenStep * 4.0F;
                float blueStep4 = blueStep * 4.0F;
                if (alpha == 0) {
                    if (blocks > 0) {
                        // In batched mode the colour is computed once per 4 pixels and stepped by
                        // four steps at a time, so each group of 4 shares one colour. Depth is
                        // still stepped per pixel in the depth-tested variants.
                        do {
                            // The red, green and blue interpolants already sit at their bit
                            // positions (red in units of 0x10000, green in units of 0x100), so
                            // masking is enough to pack them. Nothing is clamped, so a value
                            // outside 0..255 per channel wraps instead of saturating. The cast
                            // truncates toward zero.
                            int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                            pixels[offset++] = color;
                        } while (--blocks > 0);
                    }
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        // The tail uses the colour left after the last block step, one colour for
                        // all 1 to 3 remaining pixels.
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        do {
                            pixels[offset++] = color;
                        } while (--remaining > 0);
                    }
                } else if (!additive) {
                    // alpha is the weight kept from the existing pixel, out of 256, and the new
                    // colour gets the rest. Any non-zero alpha takes a blending path.
                    int destWeight = alpha;
                    int srcWeight = 256 - alpha;
                    if (blocks > 0) {
                        do {
                            int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            // The blend scales red and blue together in one multiply: the 0xff00ff
                            // mask leaves an 8-bit gap above each channel, so a product of at most
                            // 255 * 256 cannot reach the next channel. Green is scaled on its own.
                            // Example with alpha 64, so srcWeight is 192: a source red of 0xFF
                            // gives 0xFF * 192 >> 8 = 0xBF, and an existing red of 0x80 gives 0x80
                            // * 64 >> 8 = 0x20, for a result of 0xDF. The two weights add up to
                            // 256, so the added channels never carry into each other.
                            int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                            int dst = pixels[offset];
                            // Blended pixels keep a zero top byte, because both halves are masked
                            // to 0xff00ff and 0xff00. The opaque and additive paths set it to 0xff
                            // instead.
                            pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                    + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                            dst = pixels[offset];
                            pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                    + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                            dst = pixels[offset];
                            pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                    + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                            dst = pixels[offset];
                            pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                    + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        } while (--blocks > 0);
                    }
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                        do {
                            int dst = pixels[offset];
                            pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                    + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        } while (--remaining > 0);
                    }
                } else {
                    if (blocks > 0) {
                        do {
                            // The additive colour has no top byte. The carry logic works from the
                            // 0xff00ff and 0xff00 lanes, and the final OR sets the top byte of the
                            // result to 0xff anyway.
                            int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            // saturating per-channel add
                            int dst = pixels[offset];
                            // Saturating add without unpacking. low holds the red and blue sums,
                            // and their overflow lands in bits 24 and 8 (0x1000100). sum - low is
                            // the green sum, and its overflow lands in bit 16. sum - carry wraps
                            // each channel, and carry - (carry >>> 8) turns each overflow bit into
                            // a 0xff fill that the OR applies. Example: red 0xC0 + 0x80 = 0x140.
                            // The carry is 0x1000000, the wrapped channel is 0x40, and OR with
                            // 0xff0000 gives 0xFF.
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                            dst = pixels[offset];
                            sum = color + dst;
                            low = (color & 0xff00ff) + (dst & 0xff00ff);
                            carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                            dst = pixels[offset];
                            sum = color + dst;
                            low = (color & 0xff00ff) + (dst & 0xff00ff);
                            carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                            dst = pixels[offset];
                            sum = color + dst;
                            low = (color & 0xff00ff) + (dst & 0xff00ff);
                            carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        } while (--blocks > 0);
                    }
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                        do {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        } while (--remaining > 0);
                    }
                }
            } else {
                // Unbatched paths compute and step the colour for every pixel.
                int count = drawEndX - drawStartX;
                if (alpha == 0) {
                    do {
                        pixels[offset++] = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        red += redStep;
                        green += greenStep;
                        blue += blueStep;
                    } while (--count > 0);
                } else if (!additive) {
                    int destWeight = alpha;
                    int srcWeight = 256 - alpha;
                    do {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        red += redStep;
                        green += greenStep;
                        blue += blueStep;
                        int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                        int dst = pixels[offset];
                        pixels[offset++] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                    } while (--count > 0);
                } else {
                    do {
                        int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                        int dst = pixels[offset];
                        int sum = color + dst;
                        int low = (color & 0xff00ff) + (dst & 0xff00ff);
                        int carry = (low & 0x1000100) + (sum - low & 0x10000);
                        pixels[offset++] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        red += redStep;
                        green += greenStep;
                        blue += blueStep;
                    } while (--count > 0);
                }
            }
            return;
        }

        // The depth-tested paths pre-increment offset before each pixel, so it starts one below
        // the first pixel. The direct-write path post-increments from rowIndex + drawStartX
        // instead.
        int offset = rowIndex + (drawStartX - 1);
        float depth = depthStart + depthStep * drawStartX;
        float red = redStart + redStep * drawStartX;
        float green = greenStart + greenStep * drawStartX;
        float blue = blueStart + blueStep * drawStartX;
        // depth-tested span that also writes the depth buffer
        if (((boolean[]) attributes[26])[0]) {
            if (batched) {
                int blocks = drawEndX - drawStartX >> 2;
                float redStep4 = redStep * 4.0F;
                float greenStep4 = greenStep * 4.0F;
                float blueStep4 = blueStep * 4.0F;
                if (alpha == 0) {
                    if (blocks > 0) {
                        do {
                            int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            offset++;
                            // The test is strict: a smaller depth wins, and an equal depth keeps
                            // the existing pixel. depth advances after every pixel whether or not
                            // the test passed, so later pixels stay aligned with their x.
                            if (depth < depthBuffer[offset]) {
                                pixels[offset] = color;
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                pixels[offset] = color;
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                pixels[offset] = color;
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                pixels[offset] = color;
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--blocks > 0);
                    }
                    // The remaining pixels keep the per-pixel depth test and depth write, but
                    // share a single colour.
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        do {
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                pixels[offset] = color;
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--remaining > 0);
                    }
                } else if (!additive) {
                    int destWeight = alpha;
                    int srcWeight = 256 - alpha;
                    if (blocks > 0) {
                        do {
                            int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                        + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                        + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                        + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                        + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--blocks > 0);
                    }
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                        do {
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff)
                                        + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--remaining > 0);
                    }
                } else {
                    if (blocks > 0) {
                        do {
                            int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                            red += redStep4;
                            green += greenStep4;
                            blue += blueStep4;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                int sum = color + dst;
                                int low = (color & 0xff00ff) + (dst & 0xff00ff);
                                int carry = (low & 0x1000100) + (sum - low & 0x10000);
                                pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                int sum = color + dst;
                                int low = (color & 0xff00ff) + (dst & 0xff00ff);
                                int carry = (low & 0x1000100) + (sum - low & 0x10000);
                                pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                int sum = color + dst;
                                int low = (color & 0xff00ff) + (dst & 0xff00ff);
                                int carry = (low & 0x1000100) + (sum - low & 0x10000);
                                pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                int sum = color + dst;
                                int low = (color & 0xff00ff) + (dst & 0xff00ff);
                                int carry = (low & 0x1000100) + (sum - low & 0x10000);
                                pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--blocks > 0);
                    }
                    int remaining = drawEndX - drawStartX & 3;
                    if (remaining > 0) {
                        int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                        do {
                            offset++;
                            if (depth < depthBuffer[offset]) {
                                int dst = pixels[offset];
                                int sum = color + dst;
                                int low = (color & 0xff00ff) + (dst & 0xff00ff);
                                int carry = (low & 0x1000100) + (sum - low & 0x10000);
                                pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                                depthBuffer[offset] = depth;
                            }
                            depth += depthStep;
                        } while (--remaining > 0);
                    }
                }
                return;
            }
            int count = drawEndX - drawStartX;
            if (alpha == 0) {
                do {
                    offset++;
                    if (depth < depthBuffer[offset]) {
                        pixels[offset] = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        depthBuffer[offset] = depth;
                    }
                    depth += depthStep;
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                } while (--count > 0);
            } else if (!additive) {
                int destWeight = alpha;
                int srcWeight = 256 - alpha;
                do {
                    offset++;
                    // The colour is computed only for pixels that pass the test, but all
                    // interpolants still step every pixel so later pixels get the right values.
                    if (depth < depthBuffer[offset]) {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                        int dst = pixels[offset];
                        pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        depthBuffer[offset] = depth;
                    }
                    depth += depthStep;
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                } while (--count > 0);
            } else {
                do {
                    offset++;
                    if (depth < depthBuffer[offset]) {
                        int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                        int dst = pixels[offset];
                        int sum = color + dst;
                        int low = (color & 0xff00ff) + (dst & 0xff00ff);
                        int carry = (low & 0x1000100) + (sum - low & 0x10000);
                        pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        depthBuffer[offset] = depth;
                    }
                    depth += depthStep;
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                } while (--count > 0);
            }
            return;
        }

        // depth-tested span that leaves the depth buffer unchanged
        if (batched) {
            int blocks = drawEndX - drawStartX >> 2;
            float redStep4 = redStep * 4.0F;
            float greenStep4 = greenStep * 4.0F;
            float blueStep4 = blueStep * 4.0F;
            if (alpha == 0) {
                if (blocks > 0) {
                    do {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        red += redStep4;
                        green += greenStep4;
                        blue += blueStep4;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            pixels[offset] = color;
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            pixels[offset] = color;
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            pixels[offset] = color;
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            pixels[offset] = color;
                        }
                        depth += depthStep;
                    } while (--blocks > 0);
                }
                int remaining = drawEndX - drawStartX & 3;
                if (remaining > 0) {
                    int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                    do {
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            pixels[offset] = color;
                        }
                        depth += depthStep;
                    } while (--remaining > 0);
                }
            } else if (!additive) {
                int destWeight = alpha;
                int srcWeight = 256 - alpha;
                if (blocks > 0) {
                    do {
                        int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                        red += redStep4;
                        green += greenStep4;
                        blue += blueStep4;
                        int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        }
                        depth += depthStep;
                    } while (--blocks > 0);
                }
                int remaining = drawEndX - drawStartX & 3;
                if (remaining > 0) {
                    int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                    int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                    do {
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                        }
                        depth += depthStep;
                    } while (--remaining > 0);
                }
            } else {
                if (blocks > 0) {
                    do {
                        int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                        red += redStep4;
                        green += greenStep4;
                        blue += blueStep4;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        }
                        depth += depthStep;
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        }
                        depth += depthStep;
                    } while (--blocks > 0);
                }
                int remaining = drawEndX - drawStartX & 3;
                if (remaining > 0) {
                    int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                    do {
                        offset++;
                        if (depth < depthBuffer[offset]) {
                            int dst = pixels[offset];
                            int sum = color + dst;
                            int low = (color & 0xff00ff) + (dst & 0xff00ff);
                            int carry = (low & 0x1000100) + (sum - low & 0x10000);
                            pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                        }
                        depth += depthStep;
                    } while (--remaining > 0);
                }
            }
            return;
        }

        // This is the unbatched depth-tested path that leaves depthBuffer unchanged. It matches
        // the depth-writing path above except for the depth store.
        int count = drawEndX - drawStartX;
        if (alpha == 0) {
            do {
                offset++;
                if (depth < depthBuffer[offset]) {
                    pixels[offset] = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                }
                depth += depthStep;
                red += redStep;
                green += greenStep;
                blue += blueStep;
            } while (--count > 0);
        } else if (!additive) {
            int destWeight = alpha;
            int srcWeight = 256 - alpha;
            do {
                offset++;
                if (depth < depthBuffer[offset]) {
                    int color = 0xff000000 | ((int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff);
                    int scaled = ((color & 0xff00ff) * srcWeight >> 8 & 0xff00ff) + ((color & 0xff00) * srcWeight >> 8 & 0xff00);
                    int dst = pixels[offset];
                    pixels[offset] = scaled + ((dst & 0xff00ff) * destWeight >> 8 & 0xff00ff) + ((dst & 0xff00) * destWeight >> 8 & 0xff00);
                }
                depth += depthStep;
                red += redStep;
                green += greenStep;
                blue += blueStep;
            } while (--count > 0);
        } else {
            do {
                offset++;
                if (depth < depthBuffer[offset]) {
                    int color = (int) red & 0xff0000 | (int) green & 0xff00 | (int) blue & 0xff;
                    int dst = pixels[offset];
                    int sum = color + dst;
                    int low = (color & 0xff00ff) + (dst & 0xff00ff);
                    int carry = (low & 0x1000100) + (sum - low & 0x10000);
                    pixels[offset] = 0xff000000 | sum - carry | carry - (carry >>> 8);
                }
                depth += depthStep;
                red += redStep;
                green += greenStep;
                blue += blueStep;
            } while (--count > 0);
        }
    }

	/**
	 * Fills pixels[off + scanlineMinX] up to, but not including, pixels[off + scanlineMaxX]. Each
	 * channel at x is eMin + inc * x. An alpha of 0 copies the colour; otherwise additive chooses
	 * a saturating add over alpha blending. Batched mode samples the colour once per four pixels.
	 * No index is checked, so the caller must keep the span inside the array.
	 */
	private final void drawSpan(int[] pixels, int off, int eMinX, int eMaxX, int scanlineMinX, int scanlineMaxX, float eMinZ, float eMaxZ, float eMinR, float rInc, float eMinG, float gInc, float eMinB, float bInc){
		// Clipping limits the end to clipRight and the start to 0. Without it, the caller must
		// pass a start of at least 0.
		if (clipEnabled){
			if (scanlineMaxX > clipRight)
				scanlineMaxX = clipRight;

			if(scanlineMinX < 0)
				scanlineMinX = 0;
		}

		// Empty or inverted spans stop here. Every loop below is a do-while and would write at
		// least one pixel.
		if(scanlineMinX >= scanlineMaxX)
			return;

		int z;
		if (directWrite){
			int i = off + scanlineMinX;
			// Colours are interpolated from x = 0, so the start value is stepped by scanlineMinX
			// even after clipping has moved it.
			float r = eMinR + rInc * scanlineMinX;
			float g = eMinG + gInc * scanlineMinX;
			float b = eMinB + bInc * scanlineMinX;

			if(batched){
				// four pixels share one interpolated colour
				int k1 = (scanlineMaxX - scanlineMinX) >> 2;
				// One colour step now covers four pixels. Example: an rInc of 0x10000 per pixel
				// becomes 0x40000 per group.
				rInc *= 4F;
				gInc *= 4F;
				bInc *= 4F;
				z = alpha;
				if(z == 0){
					if(k1 > 0){
						do{
							// Each float already holds its channel in packed position: red in bits
							// 16-23, green in 8-15, blue in 0-7. Truncating and masking picks that
							// byte without clamping. The top byte is set to 0xff.
							int rgb = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
							r += rInc;
							g += gInc;
							b += bInc;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
							pixels[i++] = rgb;
						} while(--k1 > 0);
					}
					// Pixels past the last full group of four take the colour reached after that
					// group. A span of 10 is 2 groups plus 2 pixels. A span under 4 uses the
					// starting colour.
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int rgb = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						do
							pixels[i++] = rgb;
						while(--k1 > 0);
					}
				} else if(!additive){
					z = alpha;
					// alpha weights the destination and 256 - alpha weights the source. So alpha
					// 0, handled above as a plain copy, means a fully opaque source.
					int i5 = 256 - z;
					if(k1 > 0){
						do{
							int j6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
							r += rInc;
							g += gInc;
							b += bInc;
							// Red and blue are scaled in one multiply. With a weight from 0 to
							// 256, blue's product stays below bit 16 and red's stays within bit
							// 31. The 0xff00ff mask cuts the sign bits left by the arithmetic
							// shift. Example: alpha 64 gives weight 192, so blue 0x80 becomes
							// 0x60.
							j6 = ((j6 & 0xff00ff) * i5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * i5 >> 8 & 0xff00);
							int j12 = pixels[i];
							// The top byte becomes the source weight ORed with the destination's
							// top byte. The shift by 24 drops anything above, so a weight of 256
							// adds nothing there.
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
							j12 = pixels[i];
							pixels[i++] = ((i5 | j12 >> 24) << 24) | (j6 + ((j12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((j12 & 0xff00) * z >> 8 & 0xff00));
						} while(--k1 > 0);
					}
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int k6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						k6 = ((k6 & 0xff00ff) * i5 >> 8 & 0xff00ff) + ((k6 & 0xff00) * i5 >> 8 & 0xff00);
						do{
							int l12 = pixels[i];
							pixels[i++] = ((i5 | l12 >> 24) << 24) | (k6 + ((l12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l12 & 0xff00) * z >> 8 & 0xff00));
						} while(--k1 > 0);
					}
				} else{
					// saturating per-channel add
					if(k1 > 0){
						do{
							int a1 = ((int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff);
							r += rInc;
							g += gInc;
							b += bInc;
							// The source word has no top byte. The destination's top byte only
							// reaches bits that the final OR overwrites.
							int i2 = a1 + pixels[i];
							int l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							// l2 sums red and blue apart from green, so bit 8 marks a blue
							// overflow and bit 24 a red one. i2 - l2 leaves only green and the top
							// byte, where bit 16 marks a green overflow.
							int j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							// i2 - j7 strips the carry bits, and j7 - (j7 >>> 8) turns each carry
							// into 0xff over its channel, pinning that channel at 255. Example:
							// blue 0xf0 + 0x20 = 0x110, carry 0x100, mask 0x100 - 0x1 = 0xff, so
							// blue ends at 0xff. The top byte is forced to 0xff.
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
							i2 = a1 + pixels[i];
							l2 = (a1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							j7 = (l2 & 0x1000100) + (i2 - l2 & 0x10000);
							pixels[i++] = -16777216 | i2 - j7 | j7 - (j7 >>> 8);
						} while(--k1 > 0);
					}
					k1 = (scanlineMaxX - scanlineMinX) & 3;
					if(k1 > 0){
						int b1 = (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						do{
							int k2 = b1 + pixels[i];
							int i3 = (b1 & 0xff00ff) + (pixels[i] & 0xff00ff);
							int k7 = (i3 & 0x1000100) + (k2 - i3 & 0x10000);
							pixels[i++] = -16777216 | k2 - k7 | k7 - (k7 >>> 8);
						} while(--k1 > 0);
					}
				}
			} else{
				// The early return guarantees at least one pixel here, so the do-while count is
				// exact.
				int k = scanlineMaxX - scanlineMinX;
				z = alpha;
				if(z == 0){
					do{
						pixels[i++] = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						r += rInc;
						g += gInc;
						b += bInc;
					} while(--k > 0);
				} else if(!additive){
					z = alpha;
					int j = 256 - z;
					do{
						int l6 = -16777216 | (int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff;
						r += rInc;
						g += gInc;
						b += bInc;
						l6 = ((l6 & 0xff00ff) * j >> 8 & 0xff00ff) + ((l6 & 0xff00) * j >> 8 & 0xff00);
						int k12 = pixels[i];
						pixels[i++] = ((j | k12 >> 24) << 24) | (l6 + ((k12 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k12 & 0xff00) * z >> 8 & 0xff00));
					} while(--k > 0);
				} else{
					do{
						int c1 = ((int)r & 0xff0000 | (int)g & 0xff00 | (int)b & 0xff);
						r += rInc;
						g += gInc;
						b += bInc;
						int j3 = c1 + pixels[i];
						int i3 = (c1 & 0xff00ff) + (pixels[i] & 0xff00ff);
						int i7 = (i3 & 0x1000100) + (j3 - i3 & 0x10000);
						pixels[i++] = -16777216 | j3 - i7 | i7 - (i7 >>> 8);
					} while(--k > 0);
				}
			}
		} else {
			// index starts one before the span and is pre-incremented
			int j1 = off + (scanlineMinX - 1);
			float f = eMinR + rInc * scanlineMinX;
			float f1 = eMinG + gInc * scanlineMinX;
			float f2 = eMinB + bInc * scanlineMinX;
			// The first element of the boolean array in attributes[26] picks between the two write
			// paths below. attributes must hold a boolean[] at that index.
			if(((boolean[]) attributes[26])[0]) {
				if(batched){
					int k3 = (scanlineMaxX - scanlineMinX) >> 2;
					rInc *= 4F;
					gInc *= 4F;
					bInc *= 4F;
					z = alpha;
					if(z == 0){
						if(k3 > 0){
							do{
								int l1 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i2 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do
								pixels[++j1] = i2;
							while(--k3 > 0);
						}
					} else if(!additive){
						z = alpha;
						int k5 = 256 - z;
						if(k3 > 0){
							do{
								int i6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								i6 = ((i6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((i6 & 0xff00) * k5 >> 8 & 0xff00);
								// The pre-increment moves j1 onto the pixel, and the store below
								// reuses that index.
								int k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int j6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							j6 = ((j6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * k5 >> 8 & 0xff00);
							do{
								int l9 = pixels[++j1];
								pixels[j1] = ((k5 | l9 >> 24) << 24) | (j6 + ((l9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
					} else{
						if(k3 > 0){
							do{
								int l3 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								int k4 = l3 + pixels[++j1];
								int j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i4 = (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do{
								int l4 = i4 + pixels[++j1];
								int k4 = (i4 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int i8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
								pixels[j1] = -16777216 | l4 - i8 | i8 - (i8 >>> 8);
							} while(--k3 > 0);
						}
					}
				} else{
					int l = scanlineMaxX - scanlineMinX;
					z = alpha;
					if(z == 0){
						do{
							pixels[++j1] = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
						} while(--l > 0);
					} else if(!additive){
						z = alpha;
						int k = 256 - z;
						do{
							int k6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							k6 = ((k6 & 0xff00ff) * k >> 8 & 0xff00ff) + ((k6 & 0xff00) * k >> 8 & 0xff00);
							int l10 = pixels[++j1];
							pixels[j1] = ((k | l10 >> 24) << 24) | (k6 + ((l10 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l10 & 0xff00) * z >> 8 & 0xff00));
						} while(--l > 0);
					} else{
						do{
							int d1 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							int l4 = d1 + pixels[++j1];
							int k4 = (d1 & 0xff00ff) + (pixels[j1] & 0xff00ff);
							int j8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
							pixels[j1] = -16777216 | l4 - j8 | j8 - (j8 >>> 8);
						} while(--l > 0);
					}
				}
			} else {
				if(batched){
					int k3 = (scanlineMaxX - scanlineMinX) >> 2;
					rInc *= 4F;
					gInc *= 4F;
					bInc *= 4F;
					z = alpha;
					if(z == 0){
						if(k3 > 0){
							do{
								int l1 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
								pixels[++j1] = l1;
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i2 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do
								pixels[++j1] = i2;
							while(--k3 > 0);
						}
					} else if(!additive){
						z = alpha;
						int k5 = 256 - z;
						if(k3 > 0){
							do{
								int i6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								i6 = ((i6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((i6 & 0xff00) * k5 >> 8 & 0xff00);
								int k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
								k9 = pixels[++j1];
								pixels[j1] = ((k5 | k9 >> 24) << 24) | (i6 + ((k9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((k9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int j6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							j6 = ((j6 & 0xff00ff) * k5 >> 8 & 0xff00ff) + ((j6 & 0xff00) * k5 >> 8 & 0xff00);
							do{
								int l9 = pixels[++j1];
								pixels[j1] = ((k5 | l9 >> 24) << 24) | (j6 + ((l9 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l9 & 0xff00) * z >> 8 & 0xff00));
							} while(--k3 > 0);
						}
					} else{
						if(k3 > 0){
							do{
								int l3 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
								f += rInc;
								f1 += gInc;
								f2 += bInc;
								int k4 = l3 + pixels[++j1];
								int j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
								k4 = l3 + pixels[++j1];
								j4 = (l3 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								l7 = (j4 & 0x1000100) + (k4 - j4 & 0x10000);
								pixels[j1] = -16777216 | k4 - l7 | l7 - (l7 >>> 8);
							} while(--k3 > 0);
						}
						k3 = (scanlineMaxX - scanlineMinX) & 3;
						if(k3 > 0){
							int i4 = (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							do{
								int l4 = i4 + pixels[++j1];
								int k4 = (i4 & 0xff00ff) + (pixels[j1] & 0xff00ff);
								int i8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
								pixels[j1] = -16777216 | l4 - i8 | i8 - (i8 >>> 8);
							} while(--k3 > 0);
						}
					}
				} else{
					int l = scanlineMaxX - scanlineMinX;
					z = alpha;
					if(z == 0){
						do{
							pixels[++j1] = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
						} while(--l > 0);
					} else if(!additive){
						z = alpha;
						int k = 256 - z;
						do{
							int k6 = -16777216 | (int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff;
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							k6 = ((k6 & 0xff00ff) * k >> 8 & 0xff00ff) + ((k6 & 0xff00) * k >> 8 & 0xff00);
							int l10 = pixels[++j1];
							pixels[j1] = ((k | l10 >> 24) << 24) | (k6 + ((l10 & 0xff00ff) * z >> 8 & 0xff00ff) + ((l10 & 0xff00) * z >> 8 & 0xff00));
						} while(--l > 0);
					} else{
						do{
							int d1 = ((int)f & 0xff0000 | (int)f1 & 0xff00 | (int)f2 & 0xff);
							f += rInc;
							f1 += gInc;
							f2 += bInc;
							int l4 = d1 + pixels[++j1];
							int k4 = (d1 & 0xff00ff) + (pixels[j1] & 0xff00ff);
							int j8 = (k4 & 0x1000100) + (l4 - k4 & 0x10000);
							pixels[j1] = -16777216 | l4 - j8 | j8 - (j8 >>> 8);
						} while(--l > 0);
					}
				}
			}
		}
	}

    /**
     * Rasterizes triangles row by row into pixels, locating each row through rowOffsets and stepping
     * down by rowStride; clipMax bounds the bottom.
     */
	/**
	 * Draws a perspective-correct textured, fogged and vertex-coloured triangle. Every per-vertex
	 * attribute must be moved together with its vertex, or the attributes end up on the wrong
	 * corner.
	 */
	final void drawTexturedTriangle(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, float w1, float w2, float w3, float u1, float u2, float u3, float v1, float v2, float v3,
			int color1, int color2, int color3, int fogColor, float fog1, float fog2, float fog3, int textureId) {
		if(textureId != cachedKey) {
			texture = CacheTable.getTexturePixels(stages, textureId);
			if(texture == null) {
				// no texture available: fall back to a fogged gouraud triangle
				drawTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3,
						FixedMath.blendFog(fogColor, (byte) 79, fog1, color1),
						FixedMath.blendFog(fogColor, (byte) 95, fog2, color2),
						FixedMath.blendFog(fogColor, (byte) 92, fog3, color3));
				return;
			}
			// Low-detail textures are 64 texels wide; otherwise the size comes from the stage
			// table.
			textureWidth = CacheTable.isSmallTexture(stages, textureId) ? 64 : ((int[]) stages[1])[11] * 1735412251;
			// This works as a wrap mask only while textureWidth is a power of two; for example, 64
			// gives 63.
			textureMask = textureWidth - 1;
			alphaMode = CacheTable.getAlphaMode(stages, textureId);
			tiled = CacheTable.isTiled(stages, textureId);
		}
		// This is stored before any rows are drawn because the scanlines read the field, not the
		// parameter.
		this.fogColor = fogColor;
		// make vertex 1 the topmost one
		if(!(y1 <= y2) || !(y1 <= y3)) {
			// Only vertex 1 is sorted to the top; vertices 2 and 3 keep their order, and the
			// branch on y2 < y3 later decides which one is the middle vertex.
			if(y2 <= y3) {
				float tmpX = x1;
				x1 = x2;
				x2 = tmpX;
				float tmpY = y1;
				y1 = y2;
				y2 = tmpY;
				float tmpZ = z1;
				z1 = z2;
				z2 = tmpZ;
				float tmpU = u1;
				u1 = u2;
				u2 = tmpU;
				float tmpV = v1;
				v1 = v2;
				v2 = tmpV;
				float tmpW = w1;
				w1 = w2;
				w2 = tmpW;
				float tmpFog = fog1;
				fog1 = fog2;
				fog2 = tmpFog;
				int tmpColor = color1;
				color1 = color2;
				color2 = tmpColor;
			} else {
				float tmpX = x1;
				x1 = x3;
				x3 = tmpX;
				float tmpY = y1;
				y1 = y3;
				y3 = tmpY;
				float tmpZ = z1;
				z1 = z3;
				z3 = tmpZ;
				float tmpU = u1;
				u1 = u3;
				u3 = tmpU;
				float tmpV = v1;
				v1 = v3;
				v3 = tmpV;
				float tmpW = w1;
				w1 = w3;
				w3 = tmpW;
				float tmpFog = fog1;
				fog1 = fog3;
				fog3 = tmpFog;
				int tmpColor = color1;
				color1 = color3;
				color3 = tmpColor;
			}
		}
		// u/w, v/w and 1/w vary linearly in screen space, unlike u and v, so these are the values
		// that get stepped per row.
		float uw1 = u1 / w1;
		float uw2 = u2 / w2;
		float uw3 = u3 / w3;
		float vw1 = v1 / w1;
		float vw2 = v2 / w2;
		float vw3 = v3 / w3;
		float invZ1 = 1.0F / z1;
		float invZ2 = 1.0F / z2;
		float invZ3 = 1.0F / z3;
		float invW1 = 1.0F / w1;
		float invW2 = 1.0F / w2;
		float invW3 = 1.0F / w3;
		// The packed ARGB channels are unpacked to floats in 0..255 so that each channel can be
		// interpolated on its own.
		float alpha1 = color1 >> 24 & 0xff;
		float alpha2 = color2 >> 24 & 0xff;
		float alpha3 = color3 >> 24 & 0xff;
		float red1 = color1 >> 16 & 0xff;
		float red2 = color2 >> 16 & 0xff;
		float red3 = color3 >> 16 & 0xff;
		float green1 = color1 >> 8 & 0xff;
		float green2 = color2 >> 8 & 0xff;
		float green3 = color3 >> 8 & 0xff;
		float blue1 = color1 & 0xff;
		float blue2 = color2 & 0xff;
		float blue3 = color3 & 0xff;
		// These are per-row gradients along edge 1-2. They stay 0 for a horizontal edge, because
		// dividing by a zero height would give infinity or NaN.
		float dx12 = 0.0F;
		float dInvZ12 = 0.0F;
		float dInvW12 = 0.0F;
		float dUw12 = 0.0F;
		float dVw12 = 0.0F;
		float dFog12 = 0.0F;
		float dAlpha12 = 0.0F;
		float dRed12 = 0.0F;
		float dGreen12 = 0.0F;
		float dBlue12 = 0.0F;
		if(y2 != y1) {
			float dy12 = y2 - y1;
			dx12 = (x2 - x1) / dy12;
			dInvZ12 = (invZ2 - invZ1) / dy12;
			dInvW12 = (invW2 - invW1) / dy12;
			dUw12 = (uw2 - uw1) / dy12;
			dVw12 = (vw2 - vw1) / dy12;
			dFog12 = (fog2 - fog1) / dy12;
			dAlpha12 = (alpha2 - alpha1) / dy12;
			dRed12 = (red2 - red1) / dy12;
			dGreen12 = (green2 - green1) / dy12;
			dBlue12 = (blue2 - blue1) / dy12;
		}
		float dx23 = 0.0F;
		float dInvZ23 = 0.0F;
		float dInvW23 = 0.0F;
		float dUw23 = 0.0F;
		float dVw23 = 0.0F;
		float dFog23 = 0.0F;
		float dAlpha23 = 0.0F;
		float dRed23 = 0.0F;
		float dGreen23 = 0.0F;
		float dBlue23 = 0.0F;
		if(y3 != y2) {
			float dy23 = y3 - y2;
			dx23 = (x3 - x2) / dy23;
			dInvZ23 = (invZ3 - invZ2) / dy23;
			dInvW23 = (invW3 - invW2) / dy23;
			dUw23 = (uw3 - uw2) / dy23;
			dVw23 = (vw3 - vw2) / dy23;
			dFog23 = (fog3 - fog2) / dy23;
			dAlpha23 = (alpha3 - alpha2) / dy23;
			dRed23 = (red3 - red2) / dy23;
			dGreen23 = (green3 - green2) / dy23;
			dBlue23 = (blue3 - blue2) / dy23;
		}
		float dx31 = 0.0F;
		float dInvZ31 = 0.0F;
		float dInvW31 = 0.0F;
		float dUw31 = 0.0F;
		float dVw31 = 0.0F;
		float dFog31 = 0.0F;
		float dAlpha31 = 0.0F;
		float dRed31 = 0.0F;
		float dGreen31 = 0.0F;
		float dBlue31 = 0.0F;
		if(y1 != y3) {
			// Both the numerator and dy31 run from vertex 3 to vertex 1, so the result is still a
			// change per row going down.
			float dy31 = y1 - y3;
			dx31 = (x1 - x3) / dy31;
			dInvZ31 = (invZ1 - invZ3) / dy31;
			dInvW31 = (invW1 - invW3) / dy31;
			dUw31 = (uw1 - uw3) / dy31;
			dVw31 = (vw1 - vw3) / dy31;
			dFog31 = (fog1 - fog3) / dy31;
			dAlpha31 = (alpha1 - alpha3) / dy31;
			dRed31 = (red1 - red3) / dy31;
			dGreen31 = (green1 - green3) / dy31;
			dBlue31 = (blue1 - blue3) / dy31;
		}
		// Vertex 1 is topmost, so if it is at or below clipMax nothing is visible. The gradients
		// were computed before this clamp, so clamping y2 and y3 does not distort the slopes.
		if(y1 >= clipMax) {
			return;
		}
		if(y2 > clipMax) {
			y2 = clipMax;
		}
		if(y3 > clipMax) {
			y3 = clipMax;
		}
		// If y2 < y3, vertex 2 is the middle vertex. Otherwise, including when they are equal,
		// vertex 3 is.
		if(y2 < y3) {
			float xLong = x1;
			float invZLong = invZ1;
			float invWLong = invW1;
			float uwLong = uw1;
			float vwLong = vw1;
			float fogLong = fog1;
			float alphaLong = alpha1;
			float redLong = red1;
			float greenLong = green1;
			float blueLong = blue1;
			// This slides both edges from vertex 1 down to row 0. For example, with y1 = -3 and
			// dx12 = 2, x1 moves right by 6.
			if(y1 < 0.0F) {
				x1 -= dx12 * y1;
				xLong -= dx31 * y1;
				invZ1 -= dInvZ12 * y1;
				invZLong -= dInvZ31 * y1;
				invW1 -= dInvW12 * y1;
				invWLong -= dInvW31 * y1;
				uw1 -= dUw12 * y1;
				uwLong -= dUw31 * y1;
				vw1 -= dVw12 * y1;
				vwLong -= dVw31 * y1;
				fog1 -= dFog12 * y1;
				fogLong -= dFog31 * y1;
				alpha1 -= dAlpha12 * y1;
				alphaLong -= dAlpha31 * y1;
				red1 -= dRed12 * y1;
				redLong -= dRed31 * y1;
				green1 -= dGreen12 * y1;
				greenLong -= dGreen31 * y1;
				blue1 -= dBlue12 * y1;
				blueLong -= dBlue31 * y1;
				y1 = 0.0F;
			}
			// Vertex 2 is moved along edge 2-3 to row 0, which leaves the upper section with no
			// rows to draw.
			if(y2 < 0.0F) {
				x2 -= dx23 * y2;
				invZ2 -= dInvZ23 * y2;
				invW2 -= dInvW23 * y2;
				uw2 -= dUw23 * y2;
				vw2 -= dVw23 * y2;
				fog2 -= dFog23 * y2;
				alpha2 -= dAlpha23 * y2;
				red2 -= dRed23 * y2;
				green2 -= dGreen23 * y2;
				blue2 -= dBlue23 * y2;
				y2 = 0.0F;
			}
			// Edge 3-1 is the left edge when its slope is smaller than edge 1-2's slope. With a
			// flat top, the edges instead converge, so the left edge is the one with the larger
			// slope.
			if(y1 != y2 && dx31 < dx12 || y1 == y2 && dx31 > dx23) {
				// Row bounds are rounded to the nearest row. For example, y1 = 2.4 and y2 = 7.6
				// give rows 2 through 7, which is 6 rows.
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y2 + 0.5F);
				float lowerCount = (int) (y3 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				// The pre-decrement means the loop runs exactly upperCount times; a zero or
				// negative count draws nothing.
				while((upperCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) xLong, (int) x1, invZLong, invZ1, invWLong, invW1,
							uwLong, uw1, vwLong, vw1, fogLong, fog1, alphaLong, alpha1, redLong, red1, greenLong, green1,
							blueLong, blue1);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				// The lower section keeps the edge 3-1 interpolants running and switches the short
				// side to edge 2-3 from vertex 2.
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) xLong, (int) x2, invZLong, invZ2, invWLong, invW2,
							uwLong, uw2, vwLong, vw2, fogLong, fog2, alphaLong, alpha2, redLong, red2, greenLong, green2,
							blueLong, blue2);
					x2 += dx23;
					xLong += dx31;
					invZ2 += dInvZ23;
					invZLong += dInvZ31;
					invW2 += dInvW23;
					invWLong += dInvW31;
					uw2 += dUw23;
					uwLong += dUw31;
					vw2 += dVw23;
					vwLong += dVw31;
					fog2 += dFog23;
					fogLong += dFog31;
					alpha2 += dAlpha23;
					alphaLong += dAlpha31;
					red2 += dRed23;
					redLong += dRed31;
					green2 += dGreen23;
					greenLong += dGreen31;
					blue2 += dBlue23;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
			} else {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y2 + 0.5F);
				float lowerCount = (int) (y3 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) x1, (int) xLong, invZ1, invZLong, invW1, invWLong,
							uw1, uwLong, vw1, vwLong, fog1, fogLong, alpha1, alphaLong, red1, redLong, green1, greenLong,
							blue1, blueLong);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) x2, (int) xLong, invZ2, invZLong, invW2, invWLong,
							uw2, uwLong, vw2, vwLong, fog2, fogLong, alpha2, alphaLong, red2, redLong, green2, greenLong,
							blue2, blueLong);
					x2 += dx23;
					xLong += dx31;
					invZ2 += dInvZ23;
					invZLong += dInvZ31;
					invW2 += dInvW23;
					invWLong += dInvW31;
					uw2 += dUw23;
					uwLong += dUw31;
					vw2 += dVw23;
					vwLong += dVw31;
					fog2 += dFog23;
					fogLong += dFog31;
					alpha2 += dAlpha23;
					alphaLong += dAlpha31;
					red2 += dRed23;
					redLong += dRed31;
					green2 += dGreen23;
					greenLong += dGreen31;
					blue2 += dBlue23;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
			}
		} else {
			// This mirrors the branch above with vertex 3 as the middle vertex: edge 1-2 is the
			// long edge, and edge 3-1 ends at the middle row.
			float xLong = x1;
			float invZLong = invZ1;
			float invWLong = invW1;
			float uwLong = uw1;
			float vwLong = vw1;
			float fogLong = fog1;
			float alphaLong = alpha1;
			float redLong = red1;
			float greenLong = green1;
			float blueLong = blue1;
			if(y1 < 0.0F) {
				x1 -= dx12 * y1;
				xLong -= dx31 * y1;
				invZ1 -= dInvZ12 * y1;
				invZLong -= dInvZ31 * y1;
				invW1 -= dInvW12 * y1;
				invWLong -= dInvW31 * y1;
				uw1 -= dUw12 * y1;
				uwLong -= dUw31 * y1;
				vw1 -= dVw12 * y1;
				vwLong -= dVw31 * y1;
				fog1 -= dFog12 * y1;
				fogLong -= dFog31 * y1;
				alpha1 -= dAlpha12 * y1;
				alphaLong -= dAlpha31 * y1;
				red1 -= dRed12 * y1;
				redLong -= dRed31 * y1;
				green1 -= dGreen12 * y1;
				greenLong -= dGreen31 * y1;
				blue1 -= dBlue12 * y1;
				blueLong -= dBlue31 * y1;
				y1 = 0.0F;
			}
			// Vertex 3 is moved along edge 2-3 to row 0. dx23 is still a change per downward row
			// even though y3 is above y2.
			if(y3 < 0.0F) {
				x3 -= dx23 * y3;
				invZ3 -= dInvZ23 * y3;
				invW3 -= dInvW23 * y3;
				uw3 -= dUw23 * y3;
				vw3 -= dVw23 * y3;
				fog3 -= dFog23 * y3;
				alpha3 -= dAlpha23 * y3;
				red3 -= dRed23 * y3;
				green3 -= dGreen23 * y3;
				blue3 -= dBlue23 * y3;
				y3 = 0.0F;
			}
			// With a flat top (y1 == y3), edge 2-3 starts at x3 and is the left edge when it
			// converges toward edge 1-2, meaning its slope is larger.
			if(y1 != y3 && dx31 < dx12 || y1 == y3 && dx23 > dx12) {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y3 + 0.5F);
				float lowerCount = (int) (y2 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) xLong, (int) x1, invZLong, invZ1, invWLong, invW1,
							uwLong, uw1, vwLong, vw1, fogLong, fog1, alphaLong, alpha1, redLong, red1, greenLong, green1,
							blueLong, blue1);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					// Below the middle vertex, edge 2-3 from vertex 3 replaces edge 3-1, while
					// edge 1-2 continues from where the upper section stopped.
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) x3, (int) x1, invZ3, invZ1, invW3, invW1, uw3, uw1,
							vw3, vw1, fog3, fog1, alpha3, alpha1, red3, red1, green3, green1, blue3, blue1);
					x3 += dx23;
					x1 += dx12;
					invZ3 += dInvZ23;
					invZ1 += dInvZ12;
					invW3 += dInvW23;
					invW1 += dInvW12;
					uw3 += dUw23;
					uw1 += dUw12;
					vw3 += dVw23;
					vw1 += dVw12;
					fog3 += dFog23;
					fog1 += dFog12;
					alpha3 += dAlpha23;
					alpha1 += dAlpha12;
					red3 += dRed23;
					red1 += dRed12;
					green3 += dGreen23;
					green1 += dGreen12;
					blue3 += dBlue23;
					blue1 += dBlue12;
					offset += (float) rowStride;
				}
			} else {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y3 + 0.5F);
				float lowerCount = (int) (y2 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) x1, (int) xLong, invZ1, invZLong, invW1, invWLong,
							uw1, uwLong, vw1, vwLong, fog1, fogLong, alpha1, alphaLong, red1, redLong, green1, greenLong,
							blue1, blueLong);
					xLong += dx31;
					x1 += dx12;
					invZLong += dInvZ31;
					invZ1 += dInvZ12;
					invWLong += dInvW31;
					invW1 += dInvW12;
					uwLong += dUw31;
					uw1 += dUw12;
					vwLong += dVw31;
					vw1 += dVw12;
					fogLong += dFog31;
					fog1 += dFog12;
					alphaLong += dAlpha31;
					alpha1 += dAlpha12;
					redLong += dRed31;
					red1 += dRed12;
					greenLong += dGreen31;
					green1 += dGreen12;
					blueLong += dBlue31;
					blue1 += dBlue12;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawTexturedSpanBlended(pixels, texture, (int) offset, (int) x1, (int) x3, invZ1, invZ3, invW1, invW3, uw1, uw3,
							vw1, vw3, fog1, fog3, alpha1, alpha3, red1, red3, green1, green3, blue1, blue3);
					x1 += dx12;
					x3 += dx23;
					invZ1 += dInvZ12;
					invZ3 += dInvZ23;
					invW1 += dInvW12;
					invW3 += dInvW23;
					uw1 += dUw12;
					uw3 += dUw23;
					vw1 += dVw12;
					vw3 += dVw23;
					fog1 += dFog12;
					fog3 += dFog23;
					alpha1 += dAlpha12;
					alpha3 += dAlpha23;
					red1 += dRed12;
					red3 += dRed23;
					green1 += dGreen12;
					green3 += dGreen23;
					blue1 += dBlue12;
					blue3 += dBlue23;
					offset += (float) rowStride;
				}
			}
		}
	}

	/**
	 * This ignores the colours and passes 0 to fillTriangle. The flat variants below likewise drop
	 * w, texture, fog and colour.
	 */
	final void drawGouraudTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, int color1, int color2, int color3) {
		fillTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}

	final void drawPerspectiveTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1,
			float z2, float z3, float w1, float w2, float w3) {
		fillTriangleDepth(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}

	final void drawTexturedTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, float w1, float w2, float w3, float u1, float u2, float u3, float v1, float v2, float v3,
			int color1, int color2, int color3, int fogColor, float fog1, float fog2, float fog3, int textureId) {
		fillTriangleDepth(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}

    /**
     * Fills triangles into pixels (row start offsets from rowOffsets) with depth and colour
     * interpolated as planes, splitting each triangle at its middle vertex.
     */
	/* Fills a triangle with interpolated depth and colour; y is the row, x the column. */
	final void drawTriangle(float y0, float y1, float y2, float x0, float x1,
			float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		
		// Wireframe draws only the outline, in c0 with the alpha byte forced to 0xff. stages must
		// be non-null and stages[7] a Rasterizer, or the call throws.
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y0, (int) x1, (int) y1, 74,
					(int) x0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y1, (int) x2, (int) y2, 111,
					(int) x1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y2, (int) x0, (int) y0, 80,
					(int) x2);
			return;
		}
		float x1x0 = x1 - x0;
		float y1y0 = y1 - y0;
		float x2x0 = x2 - x0;
		float y2y0 = y2 - y0;
		float z1z0 = z1 - z0;
		float z2z0 = z2 - z0;
		// Colour deltas keep each channel in its packed position, so red gradients are scaled by
		// 65536 and green by 256. Example: red 0x10 against red 0x00 gives r1r0 = 0x100000 =
		// 1048576.
		float r1r0 = (c1 & 0xff0000) - (c0 & 0xff0000);
		float r2r0 = (c2 & 0xff0000) - (c0 & 0xff0000);
		float g1g0 = (c1 & 0xff00) - (c0 & 0xff00);
		float g2g0 = (c2 & 0xff00) - (c0 & 0xff00);
		float b1b0 = (c1 & 0xff) - (c0 & 0xff);
		float b2b0 = (c2 & 0xff) - (c0 & 0xff);
		// Per-row column step along each edge. A horizontal edge gets 0 instead of dividing by
		// zero.
		float x2x1 =  0.0F;
		if( y2 != y1 )
				x2x1 = (x2 - x1) / (y2 - y1);
		float x1x0a = 0.0F;
		if( y1 != y0 )
			x1x0a = x1x0 / y1y0;
		float x2x0a = 0.0F;
		if( y2 != y0 )
			x2x0a = x2x0 / y2y0;
		// Cross product of the two edge vectors, which is twice the signed area. Zero means the
		// vertices are collinear, and nothing is filled.
		float div =  x1x0 * y2y0 - x2x0 * y1y0;
		if( div == 0.0F )
			return;
		// Plane gradients of each attribute, worked out from the two edges. The ...dx values are
		// the change per column and the ...dy values the change per row.
		float ddzdx = (z1z0 * y2y0 - z2z0 * y1y0) / div;
		float ddzdy = (z2z0 * x1x0 - z1z0 * x2x0) / div;
		float dddrdx = (r1r0 * y2y0 - r2r0 * y1y0) / div;
		float dddrdy = (r2r0 * x1x0 - r1r0 * x2x0) / div;
		float dddgdx = (g1g0 * y2y0 - g2g0 * y1y0) / div;
		float dddgdy = (g2g0 * x1x0 - g1g0 * x2x0) / div;
		float dddbdx = (b1b0 * y2y0 - b2b0 * y1y0) / div;
		float dddbdy = (b2b0 * x1x0 - b1b0 * x2x0) / div;
		// The branches pick the top vertex, the one with the smallest y. Ties go to vertex 0, then
		// to vertex 1.
		if (y0 <= y1 && y0 <= y2) {
			if (y0 >= clipMax)
				return;
			if (y1 > clipMax)
				y1 = clipMax;
			if (y2 > clipMax)
				y2 = clipMax;
			// Attributes are extrapolated to column 0 of the top vertex's row, plus one column
			// step. They must be set before the clip below, which advances them by whole rows.
			float zz0 = (z0 - ddzdx * x0) + ddzdx;
			float rr0 = (c0 & 0xff0000) - dddrdx * x0 + dddrdx;
			float gg0 = (c0 & 0xff00) - dddgdx * x0 + dddgdx;
			float bb0 = (c0 & 0xff) - dddbdx * x0 + dddbdx;
			// When y1 < y2, vertex 1 is the middle one. xx0 follows the long edge 0→2, and x0 then
			// x1 follow the short edges 0→1 and 1→2.
			if (y1 < y2) {
				float xx0 = x0;
				// A top vertex above row 0 is moved down -y0 rows. Example: y0 = -3 and a slope of
				// 2 moves x by 6, and every attribute moves by 3 row steps.
				if (y0 < 0.0F) {
					xx0 -= x2x0a * y0;
					x0 -= x1x0a * y0;
					zz0 -= ddzdy * y0;
					rr0 -= dddrdy * y0;
					gg0 -= dddgdy * y0;
					bb0 -= dddbdy * y0;
					y0 = 0.0F;
				}
				// If the middle vertex is also above row 0, the upper part has no rows left, so x1
				// is moved along edge 1→2 to row 0.
				if (y1 < 0.0F) {
					x1 -= x2x1 * y1;
					y1 = 0.0F;
				}
				// The long edge is on the left when its slope is smaller. When the top edge is
				// flat, the slopes from the middle vertex decide instead. The left column is
				// passed to drawSpan3 first.
				if( y0 != y1 && x2x0a < x1x0a || y0 == y1 && x2x0a > x2x1 )
				{
					// Rows are rounded with +0.5 and truncation. This rounds to nearest only
					// because y is already clamped to 0 or more. Example: y0 = 0.4, y1 = 3.6, y2 =
					// 7.2 gives rows 0, 4 and 7, so 4 upper rows and 3 lower rows are drawn and
					// row 7 itself is not.
					float fl = (int)( y0 + 0.5F );
					float fl_11_ = ( int )( y1 + 0.5F );
					float fl_12_ = ( int )( y2 + 0.5F );
					float fl_13_ = fl_12_ - fl_11_;
					float fl_14_ = fl_11_ - fl;
					// The top row must index rowOffsets. The running offset is a float and stays
					// an exact integer only up to 2^24.
					float fl_15_ = rowOffsets[( int )fl];
					// Decrementing before the test runs the loop exactly n times. A zero or
					// negative count draws no rows.
					for( /**/; ( fl_14_ -= 1.0F ) >= 0.0F;
						 fl_15_ += rowStride ) {
						drawSpan3( pixels, (int)fl_15_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					// The lower part carries on with the long edge and all attribute values from
					// the upper loop, and switches only the short edge.
					for( /**/; ( fl_13_ -= 1.0F ) >= 0.0F;
						 fl_15_ += rowStride ) {
						drawSpan3( pixels, (int)fl_15_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y0 + 0.5F );
					float fl_16_ = (int)( y1 + 0.5F );
					float fl_17_ = ( int )( y2 + 0.5F );
					float fl_18_ = fl_17_ - fl_16_;
					float fl_19_ = fl_16_ - fl;
					float fl_20_ = rowOffsets[(int)fl];
					for( /**/; ( fl_19_ -= 1.0F ) >= 0.0F;
						 fl_20_ += rowStride ) {
						drawSpan3( pixels, (int)fl_20_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_18_ -= 1.0F ) >= 0.0F;
						 fl_20_ += rowStride ) {
						drawSpan3( pixels, (int)fl_20_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Here vertex 2 is the middle one (y2 <= y1). The long edge is 0→1, and the short
				// edges are 0→2 then 2→1.
				float xx0 = x0;
				if (y0 < 0.0F) {
					xx0 -= x2x0a * y0;
					x0 -= x1x0a * y0;
					zz0 -= ddzdy * y0;
					rr0 -= dddrdy * y0;
					gg0 -= dddgdy * y0;
					bb0 -= dddbdy * y0;
					y0 = 0.0F;
				}
				// Edge 2→1 has the same slope in either direction, so x2x1 moves x2 down to row 0.
				if (y2 < 0.0F) {
					x2 -= x2x1 * y2;
					y2 = 0.0F;
				}
				if( y0 != y2 && x2x0a < x1x0a || y0 == y2 && x2x1 > x1x0a )
				{
					float fl = (int)( y0 + 0.5F );
					float fl_21_ = ( int )( y2 + 0.5F );
					float fl_22_ = (int)( y1 + 0.5F );
					float fl_23_ = fl_22_ - fl_21_;
					float fl_24_ = fl_21_ - fl;
					float fl_25_ = rowOffsets[( int )fl];
					for( /**/; ( fl_24_ -= 1.0F ) >= 0.0F;
						 fl_25_ += rowStride ) {
						drawSpan3( pixels, (int)fl_25_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_23_ -= 1.0F ) >= 0.0F;
						 fl_25_ += rowStride ) {
						drawSpan3( pixels, (int)fl_25_, 0, 0, (int)x2, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x2 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y0 + 0.5F );
					float fl_26_ = (int)( y2 + 0.5F );
					float fl_27_ = ( int )( y1 + 0.5F );
					float fl_28_ = fl_27_ - fl_26_;
					float fl_29_ = fl_26_ - fl;
					float fl_30_ = rowOffsets[(int)fl];
					for( /**/; ( fl_29_ -= 1.0F ) >= 0.0F;
						 fl_30_ += rowStride ) {
						drawSpan3( pixels, (int)fl_30_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_28_ -= 1.0F ) >= 0.0F;
						 fl_30_ += rowStride ) {
						drawSpan3( pixels, (int)fl_30_, 0, 0, (int)x0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x2 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		} else if (y1 <= y2) {
			// Vertex 1 is the top. The long edge runs 1→0 or 1→2, whichever ends lower, and all
			// attributes are anchored at vertex 1.
			if (y1 >= clipMax)
				return;
			if (y2 > clipMax)
				y2 = clipMax;
			if (y0 > clipMax)
				y0 = clipMax;
			float zz0 = (z1 - ddzdx * x1) + ddzdx;
			float rr0 = (c1 & 0xff0000) - dddrdx * x1 + dddrdx;
			float gg0 = (c1 & 0xff00) - dddgdx * x1 + dddgdx;
			float bb0 = (c1 & 0xff) - dddbdx * x1 + dddbdx;
			if (y2 < y0) {
				float xx0 = x1;
				if (y1 < 0.0F) {
					xx0 -= x1x0a * y1;
					x1 -= x2x1 * y1;
					zz0 -= ddzdy * y1;
					rr0 -= dddrdy * y1;
					gg0 -= dddgdy * y1;
					bb0 -= dddbdy * y1;
					y1 = 0.0F;
				}
				if (y2 < 0.0F) {
					x2 -= x2x0a * y2;
					y2 = 0.0F;
				}
				if( y1 != y2 && x1x0a < x2x1 || y1 == y2 && x1x0a > x2x0a )
				{
					float fl = (int)( y1 + 0.5F );
					float fl_31_ = ( int )( y2 + 0.5F );
					float fl_32_ = (int)( y0 + 0.5F );
					float fl_33_ = fl_32_ - fl_31_;
					float fl_34_ = fl_31_ - fl;
					float fl_35_ = rowOffsets[( int )fl];
					for( /**/; ( fl_34_ -= 1.0F ) >= 0.0F;
						 fl_35_ += rowStride ) {
						drawSpan3( pixels, (int)fl_35_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_33_ -= 1.0F ) >= 0.0F;
						 fl_35_ += rowStride ) {
						drawSpan3( pixels, (int)fl_35_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y1 + 0.5F );
					float fl_36_ = (int)( y2 + 0.5F );
					float fl_37_ = ( int )( y0 + 0.5F );
					float fl_38_ = fl_37_ - fl_36_;
					float fl_39_ = fl_36_ - fl;
					float fl_40_ = rowOffsets[(int)fl];
					for( /**/; ( fl_39_ -= 1.0F ) >= 0.0F;
						 fl_40_ += rowStride ) {
						drawSpan3( pixels, (int)fl_40_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_38_ -= 1.0F ) >= 0.0F;
						 fl_40_ += rowStride ) {
						drawSpan3( pixels, (int)fl_40_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Vertex 0 is the middle one here. Its clip moves x0 along edge 0→2.
				float xx0 = x1;
				if (y1 < 0.0F) {
					xx0 -= x1x0a * y1;
					x1 -= x2x1 * y1;
					zz0 -= ddzdy * y1;
					rr0 -= dddrdy * y1;
					gg0 -= dddgdy * y1;
					bb0 -= dddbdy * y1;
					y1 = 0.0F;
				}
				if (y0 < 0.0F) {
					x0 -= x2x0a * y0;
					y0 = 0.0F;
				}
				if( x1x0a < x2x1 )
				{
					float fl = (int)( y1 + 0.5F );
					float fl_41_ = ( int )( y0 + 0.5F );
					float fl_42_ = (int)( y2 + 0.5F );
					float fl_43_ = fl_42_ - fl_41_;
					float fl_44_ = fl_41_ - fl;
					float fl_45_ = rowOffsets[( int )fl];
					for( /**/; ( fl_44_ -= 1.0F ) >= 0.0F;
						 fl_45_ += rowStride ) {
						drawSpan3( pixels, (int)fl_45_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_43_ -= 1.0F ) >= 0.0F;
						 fl_45_ += rowStride ) {
						drawSpan3( pixels, (int)fl_45_, 0, 0, (int)x0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y1 + 0.5F );
					float fl_46_ = (int)( y0 + 0.5F );
					float fl_47_ = ( int )( y2 + 0.5F );
					float fl_48_ = fl_47_ - fl_46_;
					float fl_49_ = fl_46_ - fl;
					float fl_50_ = rowOffsets[(int)fl];
					for( /**/; ( fl_49_ -= 1.0F ) >= 0.0F;
						 fl_50_ += rowStride ) {
						drawSpan3( pixels, (int)fl_50_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_48_ -= 1.0F ) >= 0.0F;
						 fl_50_ += rowStride ) {
						drawSpan3( pixels, (int)fl_50_, 0, 0, (int)x1, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		} else {
			// Vertex 2 is the top, being strictly above both others.
			if (y2 >= clipMax)
				return;
			if (y0 > clipMax)
				y0 = clipMax;
			if (y1 > clipMax)
				y1 = clipMax;
			float zz0 = (z2 - ddzdx * x2) + ddzdx;
			float rr0 = (c2 & 0xff0000) - dddrdx * x2 + dddrdx;
			float gg0 = (c2 & 0xff00) - dddgdx * x2 + dddgdx;
			float bb0 = (c2 & 0xff) - dddbdx * x2 + dddbdx;
			if (y0 < y1) {
				float xx0 = x2;
				if (y2 < 0.0F) {
					xx0 -= x2x1 * y2;
					x2 -= x2x0a * y2;
					zz0 -= ddzdy * y2;
					rr0 -= dddrdy * y2;
					gg0 -= dddgdy * y2;
					bb0 -= dddbdy * y2;
					y2 = 0.0F;
				}
				if (y0 < 0.0F) {
					x0 -= x1x0a * y0;
					y0 = 0.0F;
				}
				if( x2x1 < x2x0a )
				{
					float fl = (int)( y2 + 0.5F );
					float fl_51_ = ( int )( y0 + 0.5F );
					float fl_52_ = (int)( y1 + 0.5F );
					float fl_53_ = fl_52_ - fl_51_;
					float fl_54_ = fl_51_ - fl;
					float fl_55_ = rowOffsets[( int )fl];
					for( /**/; ( fl_54_ -= 1.0F ) >= 0.0F;
						 fl_55_ += rowStride ) {
						drawSpan3( pixels, (int)fl_55_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_53_ -= 1.0F ) >= 0.0F;
						 fl_55_ += rowStride ) {
						drawSpan3( pixels, (int)fl_55_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y2 + 0.5F );
					float fl_56_ = (int)( y0 + 0.5F );
					float fl_57_ = ( int )( y1 + 0.5F );
					float fl_58_ = fl_57_ - fl_56_;
					float fl_59_ = fl_56_ - fl;
					float fl_60_ = rowOffsets[(int)fl];
					for( /**/; ( fl_59_ -= 1.0F ) >= 0.0F;
						 fl_60_ += rowStride ) {
						drawSpan3( pixels, (int)fl_60_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_58_ -= 1.0F ) >= 0.0F;
						 fl_60_ += rowStride ) {
						drawSpan3( pixels, (int)fl_60_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Vertex 1 is the middle one, and its clip moves x1 along edge 1→0.
				float xx0 = x2;
				if (y2 < 0.0F) {
					xx0 -= x2x1 * y2;
					x2 -= x2x0a * y2;
					zz0 -= ddzdy * y2;
					rr0 -= dddrdy * y2;
					gg0 -= dddgdy * y2;
					bb0 -= dddbdy * y2;
					y2 = 0.0F;
				}
				if (y1 < 0.0F) {
					x1 -= x1x0a * y1;
					y1 = 0.0F;
				}
				if( x2x1 < x2x0a )
				{
					float fl = (int)( y2 + 0.5F );
					float fl_61_ = ( int )( y1 + 0.5F );
					float fl_62_ = (int)( y0 + 0.5F );
					float fl_63_ = fl_62_ - fl_61_;
					float fl_64_ = fl_61_ - fl;
					float fl_65_ = rowOffsets[( int )fl];
					for( /**/; ( fl_64_ -= 1.0F ) >= 0.0F;
						 fl_65_ += rowStride ) {
						drawSpan3( pixels, (int)fl_65_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_63_ -= 1.0F ) >= 0.0F;
						 fl_65_ += rowStride ) {
						drawSpan3( pixels, (int)fl_65_, 0, 0, (int)x1, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x1 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y2 + 0.5F );
					float fl_66_ = (int)( y1 + 0.5F );
					float fl_67_ = ( int )( y0 + 0.5F );
					float fl_68_ = fl_67_ - fl_66_;
					float fl_69_ = fl_66_ - fl;
					float fl_70_ = rowOffsets[(int)fl];
					for( /**/; ( fl_69_ -= 1.0F ) >= 0.0F;
						 fl_70_ += rowStride ) {
						drawSpan3( pixels, (int)fl_70_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_68_ -= 1.0F ) >= 0.0F;
						 fl_70_ += rowStride ) {
						drawSpan3( pixels, (int)fl_70_, 0, 0, (int)x2, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x1 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		}
	}

	/**
	 * Fills pixels from correctedMinX up to but not including correctedMaxX on the row starting at
	 * base. It interpolates a colour-table index (a) and a depth (b) across the span and draws
	 * only where b is nearer than the stored depth.
	 */
	private final void drawSpan2(
			int pixels[],
			int base,
			int oneMinusTextureAlpha,
			int opaqueTextureColor,
			int correctedMinX,
			int correctedMaxX,
			final float u,
			final float m0,
			final float z,
			final float dx
	) {
		// Clamps only when clipEnabled is set. Otherwise the caller must keep the span inside
		// pixels and depthBuffer.
		if (clipEnabled) {
			if (correctedMaxX > clipRight) {
				correctedMaxX = clipRight;
			}

			if (correctedMinX < 0) {
				correctedMinX = 0;
			}
		}

		// The do-while loops below always run at least once, so an empty or inverted span must
		// leave here or it would still write one pixel.
		if (correctedMinX >= correctedMaxX)
			return;
		// Starts one before the first pixel because every write pre-increments base.
		base += correctedMinX - 1;

		// Both values are evaluated at the clamped start, so clipping the left edge does not shift
		// the gradient.
		float a = u + m0 * correctedMinX;
		float b = z + dx * correctedMinX;

		// The flag in attribute slot 26 selects whether passing pixels also update the depth buffer
		if (((boolean[]) attributes[26])[0]) {
			// Batched mode shares one colour lookup across each group of four pixels. Depth is
			// still tested and stepped per pixel.
			if (batched) {
				int quotient = (correctedMaxX - correctedMinX) >> 2;
				float duDx4 = m0 * 4.0F;
				if (alpha == 0) {
					if (quotient > 0) {
						do {
							// The mask wraps the index into 0..65535, so ColorTable.colors must
							// hold at least 65536 entries.
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							a += duDx4;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}

					// Handles the 0 to 3 leftover pixels with a single lookup at the index reached
					// after the last group. For example, a 10-pixel span is two groups plus 2
					// leftovers.
					quotient = (correctedMaxX - correctedMinX) & 3;
					if (quotient > 0) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						do {
							base++;
							if (b < depthBuffer[base]) {
								pixels[base] = texColor;
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}
				} else {
					int textureAlpha = alpha;
					// alpha weights the existing pixel and 256 - alpha weights the texture. With
					// alpha 64, the texture contributes 192/256 and the background 64/256.
					oneMinusTextureAlpha = 256 - alpha;
					if (quotient > 0) {
						do {
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							a += duDx4;
							// Red and blue are scaled together under 0xFF00FF and green alone
							// under 0xFF00. The masks after the shift drop bits that spilled
							// between channels.
							opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
									+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}

					quotient = (correctedMaxX - correctedMinX) & 3;
					if (quotient > 0) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						do {
							base++;
							if (b < depthBuffer[base]) {
								int backgroundColor = pixels[base];
								pixels[base] = opaqueTextureColor
										+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
										+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
								depthBuffer[base] = b;
							}
							b += dx;
						} while (--quotient > 0);
					}
				}
			} else {
				int k = correctedMaxX - correctedMinX;
				if (alpha == 0) {
					do {
						base++;
						if (b < depthBuffer[base]) {
							pixels[base] = ColorTable.colors[(int) a & 0xFFFF];
							depthBuffer[base] = b;
						}
						b += dx;
						a += m0;
					} while (--k > 0);
				} else {
					int textureAlpha = alpha;
					oneMinusTextureAlpha = 256 - alpha;
					do {
						base++;
						// The lookup happens only for visible pixels, but a still advances every
						// step to stay aligned with x.
						if (b < depthBuffer[base]) {
							int texColor = ColorTable.colors[(int) a & 0xFFFF];
							opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
									+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
							depthBuffer[base] = b;
						}
						a += m0;
						b += dx;
					} while (--k > 0);
				}
			}
		} else if (batched) {
			// With the attribute flag off, pixels are depth-tested against the buffer but the
			// buffer is never updated.
			int k = (correctedMaxX - correctedMinX) >> 2;
			float stepU4 = m0 * 4.0F;
			if (alpha == 0) {
				if (k > 0) {
					do {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						a += stepU4;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
					} while (--k > 0);
				}
				k = (correctedMaxX - correctedMinX) & 3;
				if (k > 0) {
					int texColor = ColorTable.colors[(int) a & 0xFFFF];
					do {
						base++;
						if (b < depthBuffer[base])
							pixels[base] = texColor;
						b += dx;
					} while (--k > 0);
				}
			} else {
				int textureAlpha = alpha;
				oneMinusTextureAlpha = 256 - alpha;
				if (k > 0) {
					do {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						a += stepU4;
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
					} while (--k > 0);
				}
				k = (correctedMaxX - correctedMinX) & 3;
				if (k > 0) {
					int texColor = ColorTable.colors[(int) a & 0xFFFF];
					opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
							+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
					do {
						base++;
						if (b < depthBuffer[base]) {
							int backgroundColor = pixels[base];
							pixels[base] = opaqueTextureColor
									+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
									+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
						}
						b += dx;
					} while (--k > 0);
				}
			}
		} else {
			int k = correctedMaxX - correctedMinX;
			if (alpha == 0) {
				do {
					base++;
					if (b < depthBuffer[base])
						pixels[base] = ColorTable.colors[(int) a & 0xFFFF];
					b += dx;
					a += m0;
				} while (--k > 0);
			} else {
				int textureAlpha = alpha;
				oneMinusTextureAlpha = 256 - alpha;
				do {
					base++;
					if (b < depthBuffer[base]) {
						int texColor = ColorTable.colors[(int) a & 0xFFFF];
						opaqueTextureColor = ((texColor & 0xFF00FF) * oneMinusTextureAlpha >> 8 & 0xFF00FF)
								+ ((texColor & 0xFF00) * oneMinusTextureAlpha >> 8 & 0xFF00);
						int backgroundColor = pixels[base];
						pixels[base] = opaqueTextureColor
								+ ((backgroundColor & 0xFF00FF) * textureAlpha >> 8 & 0xFF00FF)
								+ ((backgroundColor & 0xFF00) * textureAlpha >> 8 & 0xFF00);
					}
					a += m0;
					b += dx;
				} while (--k > 0);
			}
		}
	}

	// Scanlines run along the x coordinates (rows are looked up in rowOffsets by x),
	// spans run along the y coordinates. The triangle is split at its middle vertex.
	final void fillTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2,
			int color) {
		// Wireframe mode draws the three edges through stages[7] and skips filling and depth
		// entirely.
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 93, (int) y0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 84, (int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 90, (int) y2);
			return;
		}
		float dy1 = y1 - y0;
		float dx1 = x1 - x0;
		float dy2 = y2 - y0;
		float dx2 = x2 - x0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;
		// A slope stays 0 for an edge with no row extent, so that edge moves nothing per row.
		float slope01 = 0.0F;
		if (x1 != x0)
			slope01 = (y1 - y0) / (x1 - x0);
		float slope12 = 0.0F;
		if (x2 != x1)
			slope12 = (y2 - y1) / (x2 - x1);
		float slope20 = 0.0F;
		if (x2 != x0)
			slope20 = (y0 - y2) / (x0 - x2);
		// det is the cross product of the two edges in (y, x). It is zero when the vertices are
		// collinear or coincide, and returning here keeps the depth gradients below from dividing
		// by zero.
		float det = dy1 * dx2 - dy2 * dx1;
		if (det == 0.0F)
			return;
		// Solves the depth plane z = z0 + a*(y - y0) + b*(x - x0). spanDepthStep is a, the change
		// per column, and rowDepthStep is b, the change per row. For (x, y, z) = (0,0,0), (0,4,8),
		// (2,0,6): det = 8, a = 16/8 = 2, b = 24/8 = 3.
		float spanDepthStep = (dz1 * dx2 - dz2 * dx1) / det;
		float rowDepthStep = (dz2 * dy1 - dz1 * dy2) / det;
		// Each of the three branches starts from the vertex with the smallest row. Ties go to
		// vertex 0, then to vertex 1.
		if (x0 <= x1 && x0 <= x2) {
			// A top row at or past clipMax leaves nothing visible. The lower vertices are clamped
			// so the row counts stop at clipMax.
			if (x0 >= clipMax)
				return;
			if (x1 > clipMax)
				x1 = clipMax;
			if (x2 > clipMax)
				x2 = clipMax;
			// Depth is carried back from y0 to column 0 and then moved one step on, so it is the
			// plane's depth at y = 1 on the top row. fillSpan3 gets this per-row base, not the
			// depth at startX.
			float depth = z0 - spanDepthStep * y0 + spanDepthStep;
			// Here vertex 1 ends the first half, and edge follows the long edge 0-2 for every row.
			if (x1 < x2) {
				float edge = y0;
				// Rows above 0 are skipped by moving each edge along its slope by -x0 rows. For
				// example, x0 = -3 and slope01 = 2 give y0 += 6. Depth is moved by the same number
				// of rows.
				if (x0 < 0.0F) {
					edge -= slope20 * x0;
					y0 -= slope01 * x0;
					depth -= rowDepthStep * x0;
					x0 = 0.0F;
				}
				// The middle vertex is slid along edge 1-2, so the second half starts at row 0.
				if (x1 < 0.0F) {
					y1 -= slope12 * x1;
					x1 = 0.0F;
				}
				// Chooses which edge supplies the span start. With a flat top (x0 == x1), edge 0-1
				// covers no rows, so edge 1-2 is compared instead.
				if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
					// For non-negative x, adding 0.5 before the cast rounds to the nearest row;
					// for example, 2.6 gives 3.
					float startRow = (int) (x0 + 0.5F);
					float midRow = (int) (x1 + 0.5F);
					float secondRows = (int) (x2 + 0.5F) - midRow;
					float firstRows = midRow - startRow;
					// Only the first row is looked up. The loops then add rowStride per row, so
					// they rely on rows lying rowStride apart.
					float offset = rowOffsets[(int) startRow];
					// Decrementing before the test makes the body run exactly firstRows times, and
					// not at all for zero or negative counts.
					while ((firstRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
						edge += slope20;
						y0 += slope01;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					while ((secondRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
						edge += slope20;
						y1 += slope12;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					return;
				}
				float startRow = (int) (x0 + 0.5F);
				float midRow = (int) (x1 + 0.5F);
				float secondRows = (int) (x2 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
					edge += slope20;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
					edge += slope20;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			// Here vertex 2 ends the first half: edge follows the short edge 0-2 and y0 follows
			// the long edge 0-1.
			float edge = y0;
			if (x0 < 0.0F) {
				edge -= slope20 * x0;
				y0 -= slope01 * x0;
				depth -= rowDepthStep * x0;
				x0 = 0.0F;
			}
			if (x2 < 0.0F) {
				y2 -= slope12 * x2;
				x2 = 0.0F;
			}
			if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
				float startRow = (int) (x0 + 0.5F);
				float midRow = (int) (x2 + 0.5F);
				float secondRows = (int) (x1 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
					edge += slope20;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				// In the second half, edge is no longer used. y2, walked along edge 2-1 from the
				// middle vertex, takes its place.
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) y0, depth, spanDepthStep);
					y2 += slope12;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x0 + 0.5F);
			float midRow = (int) (x2 + 0.5F);
			float secondRows = (int) (x1 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
				edge += slope20;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) y2, depth, spanDepthStep);
				y2 += slope12;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 1 is the top vertex here; the same scheme applies with the vertices renamed.
		if (x1 <= x2) {
			if (x1 >= clipMax)
				return;
			if (x2 > clipMax)
				x2 = clipMax;
			if (x0 > clipMax)
				x0 = clipMax;
			float depth = z1 - spanDepthStep * y1 + spanDepthStep;
			if (x2 < x0) {
				float edge = y1;
				if (x1 < 0.0F) {
					edge -= slope01 * x1;
					y1 -= slope12 * x1;
					depth -= rowDepthStep * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= slope20 * x2;
					x2 = 0.0F;
				}
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
					float startRow = (int) (x1 + 0.5F);
					float midRow = (int) (x2 + 0.5F);
					float secondRows = (int) (x0 + 0.5F) - midRow;
					float firstRows = midRow - startRow;
					float offset = rowOffsets[(int) startRow];
					while ((firstRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
						edge += slope01;
						y1 += slope12;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					while ((secondRows -= 1.0F) >= 0.0F) {
						fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
						edge += slope01;
						y2 += slope20;
						depth += rowDepthStep;
						offset += (float) rowStride;
					}
					return;
				}
				float startRow = (int) (x1 + 0.5F);
				float midRow = (int) (x2 + 0.5F);
				float secondRows = (int) (x0 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
					edge += slope01;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
					edge += slope01;
					y2 += slope20;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float edge = y1;
			if (x1 < 0.0F) {
				edge -= slope01 * x1;
				y1 -= slope12 * x1;
				depth -= rowDepthStep * x1;
				x1 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope20 * x0;
				x0 = 0.0F;
			}
			if (slope01 < slope12) {
				float startRow = (int) (x1 + 0.5F);
				float midRow = (int) (x0 + 0.5F);
				float secondRows = (int) (x2 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y1, depth, spanDepthStep);
					edge += slope01;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) y1, depth, spanDepthStep);
					y0 += slope20;
					y1 += slope12;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x1 + 0.5F);
			float midRow = (int) (x0 + 0.5F);
			float secondRows = (int) (x2 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) edge, depth, spanDepthStep);
				edge += slope01;
				y1 += slope12;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) y0, depth, spanDepthStep);
				y0 += slope20;
				y1 += slope12;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		// Only vertex 2 can be the top vertex here.
		if (x2 >= clipMax)
			return;
		if (x0 > clipMax)
			x0 = clipMax;
		if (x1 > clipMax)
			x1 = clipMax;
		float depth = z2 - spanDepthStep * y2 + spanDepthStep;
		if (x0 < x1) {
			float edge = y2;
			if (x2 < 0.0F) {
				edge -= slope12 * x2;
				y2 -= slope20 * x2;
				depth -= rowDepthStep * x2;
				x2 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope01 * x0;
				x0 = 0.0F;
			}
			if (slope12 < slope20) {
				float startRow = (int) (x2 + 0.5F);
				float midRow = (int) (x0 + 0.5F);
				float secondRows = (int) (x1 + 0.5F) - midRow;
				float firstRows = midRow - startRow;
				float offset = rowOffsets[(int) startRow];
				while ((firstRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
					edge += slope12;
					y2 += slope20;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				while ((secondRows -= 1.0F) >= 0.0F) {
					fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y0, depth, spanDepthStep);
					edge += slope12;
					y0 += slope01;
					depth += rowDepthStep;
					offset += (float) rowStride;
				}
				return;
			}
			float startRow = (int) (x2 + 0.5F);
			float midRow = (int) (x0 + 0.5F);
			float secondRows = (int) (x1 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
				edge += slope12;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y0, (int) edge, depth, spanDepthStep);
				edge += slope12;
				y0 += slope01;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		float edge = y2;
		if (x2 < 0.0F) {
			edge -= slope12 * x2;
			y2 -= slope20 * x2;
			depth -= rowDepthStep * x2;
			x2 = 0.0F;
		}
		if (x1 < 0.0F) {
			y1 -= slope01 * x1;
			x1 = 0.0F;
		}
		if (slope12 < slope20) {
			float startRow = (int) (x2 + 0.5F);
			float midRow = (int) (x1 + 0.5F);
			float secondRows = (int) (x0 + 0.5F) - midRow;
			float firstRows = midRow - startRow;
			float offset = rowOffsets[(int) startRow];
			while ((firstRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) edge, (int) y2, depth, spanDepthStep);
				edge += slope12;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			while ((secondRows -= 1.0F) >= 0.0F) {
				fillSpan3(pixels, (int) offset, color, 0, (int) y1, (int) y2, depth, spanDepthStep);
				y1 += slope01;
				y2 += slope20;
				depth += rowDepthStep;
				offset += (float) rowStride;
			}
			return;
		}
		float startRow = (int) (x2 + 0.5F);
		float midRow = (int) (x1 + 0.5F);
		float secondRows = (int) (x0 + 0.5F) - midRow;
		float firstRows = midRow - startRow;
		float offset = rowOffsets[(int) startRow];
		while ((firstRows -= 1.0F) >= 0.0F) {
			fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) edge, depth, spanDepthStep);
			edge += slope12;
			y2 += slope20;
			depth += rowDepthStep;
			offset += (float) rowStride;
		}
		while ((secondRows -= 1.0F) >= 0.0F) {
			fillSpan3(pixels, (int) offset, color, 0, (int) y2, (int) y1, depth, spanDepthStep);
			y1 += slope01;
			y2 += slope20;
			depth += rowDepthStep;
			offset += (float) rowStride;
		}
	}

	// The span loops have empty bodies; only the clipping and early returns take effect.
	private final void fillSpan3(int[] dest, int rowOffset, int color, int mode, int startX, int endX, float depth,
			float depthStep) {
		if (clipEnabled) {
			// Spans are clamped only when clipEnabled is set; otherwise they are used as given.
			if (endX > clipRight)
				endX = clipRight;
			if (startX < 0)
				startX = 0;
		}
		// Empty or reversed spans, including ones clipped away entirely, draw nothing.
		if (startX >= endX)
			return;
		// Spans are walked in groups of four plus a remainder. A width of 10 gives count 2 and 10
		// & 3 = 2 left over.
		int count = (endX - startX) >> 2;
		if (((boolean[]) attributes[26])[0])
			if (alpha == 0) {
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			} else if (alpha == 254) {
				// With alpha 254, a span that touches column 0 or reaches clipRight - 1 is dropped
				// whole rather than clamped.
				if (startX == 0 || endX > clipRight - 1)
					return;
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			} else {
				while (--count >= 0)
					;
				for (count = (endX - startX) & 3; --count >= 0;)
					;
			}
	}

    /**
     * x coordinates are rows: they index rowOffsets, and each row advances by rowStride. s values are
     * the span ends passed to the per-row drawer.
     */
    /**
     * Draws a triangle split at its middle row into two segments. Each row's span has a long edge
     * on one side and a short edge on the other, and every attribute is stepped by its per-row
     * gradient.
     */
    final void drawTexturedTriangle2(float x0, float x1, float x2, float s0, float s1, float s2,
                 float d0, float d1, float d2, float w0, float w1, float w2,
                 float u0, float u1, float u2, float v0, float v1, float v2,
                 int c0, int c1, int c2, int fogColor, float l0, float l1, float l2, int textureId) {
        // Texture pixels, width, mask, alpha mode and tiling are reloaded only when textureId
        // differs from cachedKey. Otherwise the values from the last load are reused.
        if (textureId != cachedKey) {
            texture = CacheTable.getTexturePixels(stages, textureId);
            // This fallback returns before this.fogColor is set, with fog already blended into
            // each vertex colour.
            if (texture == null) {
                // No texture available: fall back to a shaded triangle
                drawShadedTriangle2(x0, x1, x2, s0, s1, s2, d0, d1, d2,
                        FixedMath.blendFog(fogColor, (byte) 108, l0, c0),
                        FixedMath.blendFog(fogColor, (byte) 97, l1, c1),
                        FixedMath.blendFog(fogColor, (byte) 126, l2, c2));
                return;
            }
            textureWidth = CacheTable.isSmallTexture(stages, textureId) ? 64 : ((int[]) stages[1])[11] * 1735412251;
            // Width minus one, for example 64 gives 63, works as a wrap mask only when the width
            // is a power of two.
            textureMask = textureWidth - 1;
            alphaMode = CacheTable.getAlphaMode(stages, textureId);
            tiled = CacheTable.isTiled(stages, textureId);
        }
        this.fogColor = fogColor;

        // Make vertex 0 the one on the topmost row
        float tmp;
        int tmp2;
        // Only vertex 0 is forced to the smallest row; vertices 1 and 2 stay unordered, and line
        // 116 handles both cases. On ties vertex 0 keeps its place. Every attribute is swapped
        // together so each vertex keeps its own values.
        if (x0 <= x1 && x0 <= x2) {
        } else if (x1 <= x2) {
            tmp = s0; s0 = s1; s1 = tmp;
            tmp = x0; x0 = x1; x1 = tmp;
            tmp = d0; d0 = d1; d1 = tmp;
            tmp = u0; u0 = u1; u1 = tmp;
            tmp = v0; v0 = v1; v1 = tmp;
            tmp = w0; w0 = w1; w1 = tmp;
            tmp = l0; l0 = l1; l1 = tmp;
            tmp2 = c0; c0 = c1; c1 = tmp2;
        } else {
            tmp = s0; s0 = s2; s2 = tmp;
            tmp = x0; x0 = x2; x2 = tmp;
            tmp = d0; d0 = d2; d2 = tmp;
            tmp = u0; u0 = u2; u2 = tmp;
            tmp = v0; v0 = v2; v2 = tmp;
            tmp = w0; w0 = w2; w2 = tmp;
            tmp = l0; l0 = l2; l2 = tmp;
            tmp2 = c0; c0 = c2; c2 = tmp2;
        }

        // Divide u and v by w before w is replaced by its reciprocal on line 69. The row walk then
        // steps u/w, v/w and 1/w linearly, and each pixel can recover u and v by dividing.
        // Swapping these two steps would divide by 1/w instead.
        float uv0 = u0 / w0, uv1 = u1 / w1, uv2 = u2 / w2;
        float vv0 = v0 / w0, vv1 = v1 / w1, vv2 = v2 / w2;
        d0 = 1.0f / d0; d1 = 1.0f / d1; d2 = 1.0f / d2;
        w0 = 1.0f / w0; w1 = 1.0f / w1; w2 = 1.0f / w2;

        // Unpack ARGB into floats from 0 to 255 so each channel can be interpolated. For example,
        // 0x80FF4020 gives a=128, r=255, g=64, b=32.
        float ga0 = c0 >> 24 & 0xFF, ga1 = c1 >> 24 & 0xFF, ga2 = c2 >> 24 & 0xFF;
        float gr0 = c0 >> 16 & 0xFF, gr1 = c1 >> 16 & 0xFF, gr2 = c2 >> 16 & 0xFF;
        float gg0 = c0 >>  8 & 0xFF, gg1 = c1 >>  8 & 0xFF, gg2 = c2 >>  8 & 0xFF;
        float gb0 = c0 >>  0 & 0xFF, gb1 = c1 >>  0 & 0xFF, gb2 = c2 >>  0 & 0xFF;

        // Per-row gradients along edge 0-1
        float estS = 0.0f, estD = 0.0f, estW = 0.0f;
        float estU = 0.0f, estV = 0.0f;
        float estL = 0.0f, estA = 0.0f, estR = 0.0f, estG = 0.0f, estB = 0.0f;
        // These are gradients per row. A zero-height edge keeps all of them at zero instead of
        // dividing by zero.
        if (x1 != x0) {
            float dx = x1 - x0;
            estS = (s1 - s0) / dx; estD = (d1 - d0) / dx; estW = (w1 - w0) / dx;
            estU = (uv1 - uv0) / dx; estV = (vv1 - vv0) / dx;
            estL = (l1 - l0) / dx; estA = (ga1 - ga0) / dx;
            estR = (gr1 - gr0) / dx; estG = (gg1 - gg0) / dx; estB = (gb1 - gb0) / dx;
        }

        // Per-row gradients along edge 1-2
        float estS_op = 0.0f, estD_op = 0.0f, estW_op = 0.0f;
        float estU_op = 0.0f, estV_op = 0.0f;
        float estL_op = 0.0f, estA_op = 0.0f, estR_op = 0.0f, estG_op = 0.0f, estB_op = 0.0f;
        if (x2 != x1) {
            float dx = x2 - x1;
            estS_op = (s2 - s1) / dx; estD_op = (d2 - d1) / dx; estW_op = (w2 - w1) / dx;
            estU_op = (uv2 - uv1) / dx; estV_op = (vv2 - vv1) / dx;
            estL_op = (l2 - l1) / dx; estA_op = (ga2 - ga1) / dx;
            estR_op = (gr2 - gr1) / dx; estG_op = (gg2 - gg1) / dx; estB_op = (gb2 - gb1) / dx;
        }

        // Per-row gradients along edge 2-0
        float estS_adj = 0.0f, estD_adj = 0.0f, estW_adj = 0.0f;
        float estU_adj = 0.0f, estV_adj = 0.0f;
        float estL_adj = 0.0f, estA_adj = 0.0f, estR_adj = 0.0f, estG_adj = 0.0f, estB_adj = 0.0f;
        // Both differences flip sign together, so this is the slope from vertex 0 to vertex 2.
        if (x0 != x2) {
            float dx = x0 - x2;
            estS_adj = (s0 - s2) / dx; estD_adj = (d0 - d2) / dx; estW_adj = (w0 - w2) / dx;
            estU_adj = (uv0 - uv2) / dx; estV_adj = (vv0 - vv2) / dx;
            estL_adj = (l0 - l2) / dx; estA_adj = (ga0 - ga2) / dx;
            estR_adj = (gr0 - gr2) / dx; estG_adj = (gg0 - gg2) / dx; estB_adj = (gb0 - gb2) / dx;
        }

        // Vertex 0 is the top row, so a triangle starting at or below clipMax has no visible rows.
        if (x0 >= clipMax) return;
        // Clamp the bottom rows only after the gradients are computed, so clipping shortens the
        // walk but never changes a slope.
        if (x1 > clipMax) x1 = clipMax;
        if (x2 > clipMax) x2 = clipMax;

        // When x1 < x2, vertex 1 is the middle row and edge 0-2 spans every row. Otherwise vertex
        // 2 is the middle row and edge 0-1 spans every row.
        if (x1 < x2) {
            // Values walked along edge 0-2
            float sAlt = s0;
            float dAlt = d0;
            float wAlt = w0;
            float uvAlt = uv0;
            float vvAlt = vv0;
            float lAlt = l0;
            float gaAlt = ga0;
            float grAlt = gr0;
            float ggAlt = gg0;
            float gbAlt = gb0;

            // Move the start values down to row 0 along their edges. For example, x0 = -3 and estS
            // = 2 give s0 += 6. Without this the spans would start with the attribute values of
            // the off-screen top vertex.
            if (x0 < 0.0f) {
                s0 -= estS * x0;
                sAlt -= estS_adj * x0;
                d0 -= estD * x0;
                dAlt -= estD_adj * x0;
                w0 -= estW * x0;
                wAlt -= estW_adj * x0;
                uv0 -= estU * x0;
                uvAlt -= estU_adj * x0;
                vv0 -= estV * x0;
                vvAlt -= estV_adj * x0;
                l0 -= estL * x0;
                lAlt -= estL_adj * x0;
                ga0 -= estA * x0;
                gaAlt -= estA_adj * x0;
                gr0 -= estR * x0;
                grAlt -= estR_adj * x0;
                gg0 -= estG * x0;
                ggAlt -= estG_adj * x0;
                gb0 -= estB * x0;
                gbAlt -= estB_adj * x0;
                x0 = 0.0f;
            }

            // If the middle vertex is above the screen, move its values to row 0 along edge 1-2,
            // so the second segment starts correctly. The first segment then has zero rows.
            if (x1 < 0.0f) {
                s1 -= estS_op * x1;
                d1 -= estD_op * x1;
                w1 -= estW_op * x1;
                uv1 -= estU_op * x1;
                vv1 -= estV_op * x1;
                l1 -= estL_op * x1;
                ga1 -= estA_op * x1;
                gr1 -= estR_op * x1;
                gg1 -= estG_op * x1;
                gb1 -= estB_op * x1;
                x1 = 0.0f;
            }

            // Both edges start at the same s at row x0, so the one with the smaller slope stays
            // smaller on every row and is passed first. For a flat top (x0 == x1), estS is zero,
            // so the two edges meeting at vertex 2 are compared instead.
            if (x0 != x1 && estS_adj < estS || x0 == x1 && estS_adj > estS_op) {
                // Rows are rounded to the nearest integer, which holds only for values of zero or
                // more, as ensured by the clipping above. For example, x0 = 2.4 and x1 = 7.6 give
                // rows 2 and 8, so the first segment has 6 rows.
                float edge = (int) (x0 + 0.5f);
                float edge_end = (int) (x1 + 0.5f);
                float span_left = (int) (x2 + 0.5f) - edge_end;
                float span_right = edge_end - edge;
                float offset = rowOffsets[(int) edge];
                // Decrementing before the test runs the loop exactly span times. A zero or
                // negative span draws nothing.
                while ((span_right -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) sAlt, (int) s0, dAlt, d0, wAlt, w0, uvAlt, uv0,
                            vvAlt, vv0, lAlt, l0, gaAlt, ga0, grAlt, gr0, ggAlt, gg0, gbAlt, gb0);
                    s0 += estS; sAlt += estS_adj; d0 += estD; dAlt += estD_adj;
                    w0 += estW; wAlt += estW_adj; uv0 += estU; uvAlt += estU_adj;
                    vv0 += estV; vvAlt += estV_adj; l0 += estL; lAlt += estL_adj;
                    ga0 += estA; gaAlt += estA_adj; gr0 += estR; grAlt += estR_adj;
                    gg0 += estG; ggAlt += estG_adj; gb0 += estB; gbAlt += estB_adj;
                    // The row offset is kept as a float, so it stays an exact integer only while
                    // it stays below 2^24 (16,777,216).
                    offset += (float) rowStride;
                }
                // This loop continues from the row, offset and sAlt left by the first loop. Vertex
                // 1's values take over for the other side.
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) sAlt, (int) s1, dAlt, d1, wAlt, w1, uvAlt, uv1,
                            vvAlt, vv1, lAlt, l1, gaAlt, ga1, grAlt, gr1, ggAlt, gg1, gbAlt, gb1);
                    s1 += estS_op; sAlt += estS_adj; d1 += estD_op; dAlt += estD_adj;
                    w1 += estW_op; wAlt += estW_adj; uv1 += estU_op; uvAlt += estU_adj;
                    vv1 += estV_op; vvAlt += estV_adj; l1 += estL_op; lAlt += estL_adj;
                    ga1 += estA_op; gaAlt += estA_adj; gr1 += estR_op; grAlt += estR_adj;
                    gg1 += estG_op; ggAlt += estG_adj; gb1 += estB_op; gbAlt += estB_adj;
                    offset += (float) rowStride;
                }
            } else {
                float edge = (int) (x0 + 0.5f);
                float edge_end = (int) (x1 + 0.5f);
                float span_left = (int) (x2 + 0.5f) - edge_end;
                float span_right = edge_end - edge;
                float offset = rowOffsets[(int) edge];
                while ((span_right -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) s0, (int) sAlt, d0, dAlt, w0, wAlt, uv0, uvAlt,
                            vv0, vvAlt, l0, lAlt, ga0, gaAlt, gr0, grAlt, gg0, ggAlt, gb0, gbAlt);
                    s0 += estS; sAlt += estS_adj; d0 += estD; dAlt += estD_adj;
                    w0 += estW; wAlt += estW_adj; uv0 += estU; uvAlt += estU_adj;
                    vv0 += estV; vvAlt += estV_adj; l0 += estL; lAlt += estL_adj;
                    ga0 += estA; gaAlt += estA_adj; gr0 += estR; grAlt += estR_adj;
                    gg0 += estG; ggAlt += estG_adj; gb0 += estB; gbAlt += estB_adj;
                    offset += (float) rowStride;
                }
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) s1, (int) sAlt, d1, dAlt, w1, wAlt, uv1, uvAlt,
                            vv1, vvAlt, l1, lAlt, ga1, gaAlt, gr1, grAlt, gg1, ggAlt, gb1, gbAlt);
                    s1 += estS_op; sAlt += estS_adj; d1 += estD_op; dAlt += estD_adj;
                    w1 += estW_op; wAlt += estW_adj; uv1 += estU_op; uvAlt += estU_adj;
                    vv1 += estV_op; vvAlt += estV_adj; l1 += estL_op; lAlt += estL_adj;
                    ga1 += estA_op; gaAlt += estA_adj; gr1 += estR_op; grAlt += estR_adj;
                    gg1 += estG_op; ggAlt += estG_adj; gb1 += estB_op; gbAlt += estB_adj;
                    offset += (float) rowStride;
                }
            }
        } else {
            // Values walked along edge 0-2
            float sAlt = s0;
            float dAlt = d0;
            float wAlt = w0;
            float uvAlt = uv0;
            float vvAlt = vv0;
            float lAlt = l0;
            float gaAlt = ga0;
            float grAlt = gr0;
            float ggAlt = gg0;
            float gbAlt = gb0;

            if (x0 < 0.0f) {
                s0 -= estS * x0;
                sAlt -= estS_adj * x0;
                d0 -= estD * x0;
                dAlt -= estD_adj * x0;
                w0 -= estW * x0;
                wAlt -= estW_adj * x0;
                uv0 -= estU * x0;
                uvAlt -= estU_adj * x0;
                vv0 -= estV * x0;
                vvAlt -= estV_adj * x0;
                l0 -= estL * x0;
                lAlt -= estL_adj * x0;
                ga0 -= estA * x0;
                gaAlt -= estA_adj * x0;
                gr0 -= estR * x0;
                grAlt -= estR_adj * x0;
                gg0 -= estG * x0;
                ggAlt -= estG_adj * x0;
                gb0 -= estB * x0;
                gbAlt -= estB_adj * x0;
                x0 = 0.0f;
            }

            // Vertex 2 is the middle row here, so its values move to row 0 along edge 1-2, the
            // edge it starts.
            if (x2 < 0.0f) {
                s2 -= estS_op * x2;
                d2 -= estD_op * x2;
                w2 -= estW_op * x2;
                uv2 -= estU_op * x2;
                vv2 -= estV_op * x2;
                l2 -= estL_op * x2;
                ga2 -= estA_op * x2;
                gr2 -= estR_op * x2;
                gg2 -= estG_op * x2;
                gb2 -= estB_op * x2;
                x2 = 0.0f;
            }

            // This mirrors line 167 with vertex 2 as the middle row. For a flat top (x0 == x2), it
            // compares the slopes of the two edges that meet at vertex 1.
            if (x0 != x2 && estS_adj < estS || x0 == x2 && estS_op > estS) {
                float edge = (int) (x0 + 0.5f);
                float edge_end = (int) (x2 + 0.5f);
                float span_left = (int) (x1 + 0.5f) - edge_end;
                float span_right = edge_end - edge;
                float offset = rowOffsets[(int) edge];
                while ((span_right -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) sAlt, (int) s0, dAlt, d0, wAlt, w0, uvAlt, uv0,
                            vvAlt, vv0, lAlt, l0, gaAlt, ga0, grAlt, gr0, ggAlt, gg0, gbAlt, gb0);
                    s0 += estS; sAlt += estS_adj; d0 += estD; dAlt += estD_adj;
                    w0 += estW; wAlt += estW_adj; uv0 += estU; uvAlt += estU_adj;
                    vv0 += estV; vvAlt += estV_adj; l0 += estL; lAlt += estL_adj;
                    ga0 += estA; gaAlt += estA_adj; gr0 += estR; grAlt += estR_adj;
                    gg0 += estG; ggAlt += estG_adj; gb0 += estB; gbAlt += estB_adj;
                    offset += (float) rowStride;
                }
                // In this branch the long side is edge 0-1, so s0 keeps stepping by estS. Vertex
                // 2's values step along edge 1-2.
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) s2, (int) s0, d2, d0, w2, w0, uv2, uv0,
                            vv2, vv0, l2, l0, ga2, ga0, gr2, gr0, gg2, gg0, gb2, gb0);
                    s2 += estS_op; s0 += estS; d2 += estD_op; d0 += estD;
                    w2 += estW_op; w0 += estW; uv2 += estU_op; uv0 += estU;
                    vv2 += estV_op; vv0 += estV; l2 += estL_op; l0 += estL;
                    ga2 += estA_op; ga0 += estA; gr2 += estR_op; gr0 += estR;
                    gg2 += estG_op; gg0 += estG; gb2 += estB_op; gb0 += estB;
                    offset += (float) rowStride;
                }
            } else {
                float edge = (int) (x0 + 0.5f);
                float edge_end = (int) (x2 + 0.5f);
                float span_left = (int) (x1 + 0.5f) - edge_end;
                float span_right = edge_end - edge;
                float offset = rowOffsets[(int) edge];
                while ((span_right -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) s0, (int) sAlt, d0, dAlt, w0, wAlt, uv0, uvAlt,
                            vv0, vvAlt, l0, lAlt, ga0, gaAlt, gr0, grAlt, gg0, ggAlt, gb0, gbAlt);
                    sAlt += estS_adj; s0 += estS; dAlt += estD_adj; d0 += estD;
                    wAlt += estW_adj; w0 += estW; uvAlt += estU_adj; uv0 += estU;
                    vvAlt += estV_adj; vv0 += estV; lAlt += estL_adj; l0 += estL;
                    gaAlt += estA_adj; ga0 += estA; grAlt += estR_adj; gr0 += estR;
                    ggAlt += estG_adj; gg0 += estG; gbAlt += estB_adj; gb0 += estB;
                    offset += (float) rowStride;
                }
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawBlendedSpan(pixels, texture, (int) offset, (int) s0, (int) s2, d0, d2, w0, w2, uv0, uv2,
                            vv0, vv2, l0, l2, ga0, ga2, gr0, gr2, gg0, gg2, gb0, gb2);
                    s0 += estS; s2 += estS_op; d0 += estD; d2 += estD_op;
                    w0 += estW; w2 += estW_op; uv0 += estU; uv2 += estU_op;
                    vv0 += estV; vv2 += estV_op; l0 += estL; l2 += estL_op;
                    ga0 += estA; ga2 += estA_op; gr0 += estR; gr2 += estR_op;
                    gg0 += estG; gg2 += estG_op; gb0 += estB; gb2 += estB_op;
                    offset += (float) rowStride;
                }
            }
        }
    }

    /**
     * Fills depth-tested, single-colour triangles into an int pixel buffer with a float depth buffer.
     * Rows are indexed by x and each span runs along y.
     */
	// Rasterizes a depth-tested flat triangle; the vertex with the smallest x selects the scan order.
	final void drawTriangle2(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
		// Wireframe draws the three edges through stages[7] and fills nothing.
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 80, (int) y0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 88, (int) y1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 114, (int) y2);
			return;
		}
		float dy1 = y1 - y0;
		float dx1 = x1 - x0;
		float dy2 = y2 - y0;
		float dx2 = x2 - x0;
		float dz1 = z1 - z0;
		float dz2 = z2 - z0;
		float slope01 = 0.0F;
		// Slopes are the span-coordinate change per row. An edge lying within one row keeps slope
		// 0 instead of dividing by zero.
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
		// A zero determinant means the three points are collinear. Returning here also avoids
		// dividing by zero in the gradients.
		float det = dy1 * dx2 - dy2 * dx1;
		if (det == 0.0F) {
			return;
		}
		// Solving z = a*y + b*x over two edges gives dzdx, the z step per span pixel (along y),
		// and dzdy, the step per row (along x). dzdx becomes drawSpan2's zStep.
		float dzdx = (dz1 * dx2 - dz2 * dx1) / det;
		float dzdy = (dz2 * dy1 - dz1 * dy2) / det;
		// x selects the row, so the vertex with the smallest x is the top row. Each branch takes
		// one vertex as the top and splits the fill at the middle vertex's row.
		if (x0 <= x1 && x0 <= x2) {
			// A top row at or past clipMax leaves nothing visible. Lower vertices are clamped to
			// clipMax, which only shortens the row counts.
			if (x0 >= clipMax) {
				return;
			}
			if (x1 > clipMax) {
				x1 = clipMax;
			}
			if (x2 > clipMax) {
				x2 = clipMax;
			}
			// This is z at span coordinate 0 on the top row, plus one span step. With z0 10, y0 4
			// and dzdx 0.5 it is 10 - 2 + 0.5 = 8.5.
			float zOrigin = z0 - dzdx * y0 + dzdx;
			// Vertex 1 is the middle row here. The upper part runs edges 0-2 and 0-1, and the
			// lower part runs 0-2 and 1-2.
			if (x1 < x2) {
				float edgeStart = y0;
				// A top above row 0 advances both edges and the depth origin by -x0 rows, so
				// scanning starts at row 0 with that row's values.
				if (x0 < 0.0F) {
					edgeStart -= slope20 * x0;
					y0 -= slope01 * x0;
					zOrigin -= dzdy * x0;
					x0 = 0.0F;
				}
				if (x1 < 0.0F) {
					y1 -= slope12 * x1;
					x1 = 0.0F;
				}
				// This picks which edge gives the smaller end of the span. For a flat top (x0 ==
				// x1) the two lower edges' slopes decide instead.
				if (x0 != x1 && slope20 < slope01 || x0 == x1 && slope20 > slope12) {
					// Rows round to nearest: x0 2.3, x1 5.6 and x2 9.5 give rows 2, 6 and 10, so 4
					// upper and 4 lower rows.
					float row0 = (int) (x0 + 0.5F);
					float rowMid = (int) (x1 + 0.5F);
					float countLower = (int) (x2 + 0.5F) - rowMid;
					float countUpper = rowMid - row0;
					float offset = rowOffsets[(int) row0];
					while ((countUpper -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
						edgeStart += slope20;
						y0 += slope01;
						zOrigin += dzdy;
						// offset is a float, so it stays exact only below 2^24.
						offset += (float) rowStride;
					}
					while ((countLower -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
						edgeStart += slope20;
						y1 += slope12;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					return;
				}
				float row0 = (int) (x0 + 0.5F);
				float rowMid = (int) (x1 + 0.5F);
				float countLower = (int) (x2 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope20;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope20;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			// Vertex 2 is the middle row here, so edge 0-1 spans both parts and the lower part
			// swaps edge 0-2 for edge 2-1.
			float edgeStart = y0;
			if (x0 < 0.0F) {
				edgeStart -= slope20 * x0;
				y0 -= slope01 * x0;
				zOrigin -= dzdy * x0;
				x0 = 0.0F;
			}
			if (x2 < 0.0F) {
				y2 -= slope12 * x2;
				x2 = 0.0F;
			}
			if (x0 != x2 && slope20 < slope01 || x0 == x2 && slope12 > slope01) {
				float row0 = (int) (x0 + 0.5F);
				float rowMid = (int) (x2 + 0.5F);
				float countLower = (int) (x1 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
					edgeStart += slope20;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) y0, zOrigin, dzdx);
					y2 += slope12;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x0 + 0.5F);
			float rowMid = (int) (x2 + 0.5F);
			float countLower = (int) (x1 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope20;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) y2, zOrigin, dzdx);
				y2 += slope12;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 1 is the top row; this follows the same scheme with the indices rotated.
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
			float zOrigin = z1 - dzdx * y1 + dzdx;
			if (x2 < x0) {
				float edgeStart = y1;
				if (x1 < 0.0F) {
					edgeStart -= slope01 * x1;
					y1 -= slope12 * x1;
					zOrigin -= dzdy * x1;
					x1 = 0.0F;
				}
				if (x2 < 0.0F) {
					y2 -= slope20 * x2;
					x2 = 0.0F;
				}
				if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope20) {
					float row0 = (int) (x1 + 0.5F);
					float rowMid = (int) (x2 + 0.5F);
					float countLower = (int) (x0 + 0.5F) - rowMid;
					float countUpper = rowMid - row0;
					float offset = rowOffsets[(int) row0];
					while ((countUpper -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
						edgeStart += slope01;
						y1 += slope12;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					while ((countLower -= 1.0F) >= 0.0F) {
						drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
						edgeStart += slope01;
						y2 += slope20;
						zOrigin += dzdy;
						offset += (float) rowStride;
					}
					return;
				}
				float row0 = (int) (x1 + 0.5F);
				float rowMid = (int) (x2 + 0.5F);
				float countLower = (int) (x0 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope01;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
					edgeStart += slope01;
					y2 += slope20;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float edgeStart = y1;
			if (x1 < 0.0F) {
				edgeStart -= slope01 * x1;
				y1 -= slope12 * x1;
				zOrigin -= dzdy * x1;
				x1 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope20 * x0;
				x0 = 0.0F;
			}
			if (slope01 < slope12) {
				float row0 = (int) (x1 + 0.5F);
				float rowMid = (int) (x0 + 0.5F);
				float countLower = (int) (x2 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y1, zOrigin, dzdx);
					edgeStart += slope01;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) y1, zOrigin, dzdx);
					y0 += slope20;
					y1 += slope12;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x1 + 0.5F);
			float rowMid = (int) (x0 + 0.5F);
			float countLower = (int) (x2 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope01;
				y1 += slope12;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) y0, zOrigin, dzdx);
				y0 += slope20;
				y1 += slope12;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		// Vertex 2 is the top row.
		if (x2 >= clipMax) {
			return;
		}
		if (x0 > clipMax) {
			x0 = clipMax;
		}
		if (x1 > clipMax) {
			x1 = clipMax;
		}
		float zOrigin = z2 - dzdx * y2 + dzdx;
		if (x0 < x1) {
			float edgeStart = y2;
			if (x2 < 0.0F) {
				edgeStart -= slope12 * x2;
				y2 -= slope20 * x2;
				zOrigin -= dzdy * x2;
				x2 = 0.0F;
			}
			if (x0 < 0.0F) {
				y0 -= slope01 * x0;
				x0 = 0.0F;
			}
			if (slope12 < slope20) {
				float row0 = (int) (x2 + 0.5F);
				float rowMid = (int) (x0 + 0.5F);
				float countLower = (int) (x1 + 0.5F) - rowMid;
				float countUpper = rowMid - row0;
				float offset = rowOffsets[(int) row0];
				while ((countUpper -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
					edgeStart += slope12;
					y2 += slope20;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				while ((countLower -= 1.0F) >= 0.0F) {
					drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y0, zOrigin, dzdx);
					edgeStart += slope12;
					y0 += slope01;
					zOrigin += dzdy;
					offset += (float) rowStride;
				}
				return;
			}
			float row0 = (int) (x2 + 0.5F);
			float rowMid = (int) (x0 + 0.5F);
			float countLower = (int) (x1 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope12;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y0, (int) edgeStart, zOrigin, dzdx);
				edgeStart += slope12;
				y0 += slope01;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		float edgeStart = y2;
		if (x2 < 0.0F) {
			edgeStart -= slope12 * x2;
			y2 -= slope20 * x2;
			zOrigin -= dzdy * x2;
			x2 = 0.0F;
		}
		if (x1 < 0.0F) {
			y1 -= slope01 * x1;
			x1 = 0.0F;
		}
		if (slope12 < slope20) {
			float row0 = (int) (x2 + 0.5F);
			float rowMid = (int) (x1 + 0.5F);
			float countLower = (int) (x0 + 0.5F) - rowMid;
			float countUpper = rowMid - row0;
			float offset = rowOffsets[(int) row0];
			while ((countUpper -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) edgeStart, (int) y2, zOrigin, dzdx);
				edgeStart += slope12;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			while ((countLower -= 1.0F) >= 0.0F) {
				drawSpan2(pixels, (int) offset, color, 0, (int) y1, (int) y2, zOrigin, dzdx);
				y1 += slope01;
				y2 += slope20;
				zOrigin += dzdy;
				offset += (float) rowStride;
			}
			return;
		}
		float row0 = (int) (x2 + 0.5F);
		float rowMid = (int) (x1 + 0.5F);
		float countLower = (int) (x0 + 0.5F) - rowMid;
		float countUpper = rowMid - row0;
		float offset = rowOffsets[(int) row0];
		while ((countUpper -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) edgeStart, zOrigin, dzdx);
			edgeStart += slope12;
			y2 += slope20;
			zOrigin += dzdy;
			offset += (float) rowStride;
		}
		while ((countLower -= 1.0F) >= 0.0F) {
			drawSpan2(pixels, (int) offset, color, 0, (int) y2, (int) y1, zOrigin, dzdx);
			y1 += slope01;
			y2 += slope20;
			zOrigin += dzdy;
			offset += (float) rowStride;
		}
	}


	/**
	 * The last three parameters are ignored.
	 */
	final void drawFlatTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, float unused9, float unused10, float unused11) {
		drawTriangle3(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	/**
	 * Only the nine coordinates are passed on; the remaining parameters are ignored.
	 */
	final void drawPolygon(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, float unused9, float unused10, float unused11, float unused12, float unused13, float unused14, float unused15, float unused16, float unused17, int unused1, int unused2, int unused3, int unused4, float unused5, float unused6, float unused7, int unused8) {
		drawTriangle3(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	/**
	 * The three int parameters are ignored.
	 */
	final void drawShadedTriangle(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int unused1, int unused2, int unused3) {
		drawTriangle3(x0, x1, x2, y0, y1, y2, z0, z1, z2, 0);
	}


	// Fills one depth-tested span; the main loops are unrolled by four pixels.
	private final void drawSpan2(int[] pixels, int rowBase, int color, int unused, int startX, int endX, float z0, float zStep) {
		// Without clipEnabled the span is written as given, so callers must keep startX and endX
		// inside the row.
		if (clipEnabled) {
			if (endX > clipRight)
				endX = clipRight;
			if (startX < 0)
				startX = 0;
		}
		// This also rejects reversed spans. Their negative length would skip the quad loop, but "&
		// 3" could still give a nonzero remainder and draw pixels.
		if (startX >= endX)
			return;
		// The index starts one before the first pixel because every write pre-increments it, so
		// the first pixel written is rowBase + startX.
		int pixelIndex = rowBase + (startX - 1);
		// Pixels go four per pass and the rest one at a time, so a 10-pixel span is 2 passes of
		// four plus 2 single pixels.
		int quadCount = endX - startX >> 2;
		// This is computed after the clamp so the first pixel of a clipped span still gets its own
		// depth.
		float depth = z0 + zStep * startX;
		// When set, visible pixels also update the depth buffer.
		if (((boolean[]) attributes[26])[0]) {
			if (alpha == 0) {
				while (--quadCount >= 0) {
					pixelIndex++;
					// The test is strict less-than, so a pixel at equal depth keeps what was drawn
					// first.
					if (depth < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depth;
					}
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthB;
					}
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthC;
					}
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depthD;
					}
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						pixels[pixelIndex] = color;
						depthBuffer[pixelIndex] = depth;
					}
					depth += zStep;
				}
			} else if (alpha == 254) {
				// Copies each visible pixel one position to the left.
				if (startX == 0 || endX > clipRight - 1)
					return;
				// This mode never writes depthBuffer, even when the depth-write flag is set.
				while (--quadCount >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex])
						pixels[pixelIndex - 1] = pixels[pixelIndex];
					depth += zStep;
				}
			} else {
				int alpha = this.alpha;
				// In this mode alpha weights the existing pixel and 256 - alpha weights color, so
				// alpha 0 would leave color unchanged; that value takes its own branch first.
				int complement = 256 - this.alpha;
				// Red and blue are scaled in one multiply. Red times the weight can reach bit 31,
				// and the arithmetic shift then sign-extends, but the 0xff00ff mask drops those
				// bits.
				int blendBase = ((color & 0xff00ff) * complement >> 8 & 0xff00ff) + ((color & 0xff00) * complement >> 8 & 0xff00);
				while (--quadCount >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						// The top byte becomes the low byte of complement ORed with the old top
						// byte, so alpha 64 (complement 192, 0xC0) over an old top byte of 0x00
						// gives 0xC0. Each channel is color*complement/256 plus pixel*alpha/256,
						// both rounded down, so the sum stays at or below 255 and never carries
						// into the next channel: 200 in color and 100 in the pixel give 150 + 25 =
						// 175.
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depth;
					}
					float depthB = depth + zStep;
					pixelIndex++;
					if (depthB < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthB;
					}
					float depthC = depthB + zStep;
					pixelIndex++;
					if (depthC < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthC;
					}
					float depthD = depthC + zStep;
					pixelIndex++;
					if (depthD < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depthD;
					}
					depth = depthD + zStep;
				}
				int remaining = endX - startX & 3;
				while (--remaining >= 0) {
					pixelIndex++;
					if (depth < depthBuffer[pixelIndex]) {
						int pixel = pixels[pixelIndex];
						pixels[pixelIndex] = (complement | pixel >> 24) << 24
						                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
						                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
						depthBuffer[pixelIndex] = depth;
					}
					depth += zStep;
				}
			}
		} else if (alpha == 0) {
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex] = color;
				depth += zStep;
			}
		} else if (alpha == 254) {
			// Each copy writes pixelIndex - 1, so a span starting at 0 would write before the row
			// start. Spans reaching past clipRight - 1 are skipped too.
			if (startX == 0 || endX > clipRight - 1)
				return;
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex])
					pixels[pixelIndex - 1] = pixels[pixelIndex];
				depth += zStep;
			}
		} else {
			int alpha = this.alpha;
			int complement = 256 - this.alpha;
			int blendBase = ((color & 0xff00ff) * complement >> 8 & 0xff00ff) + ((color & 0xff00) * complement >> 8 & 0xff00);
			while (--quadCount >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthB = depth + zStep;
				pixelIndex++;
				if (depthB < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthC = depthB + zStep;
				pixelIndex++;
				if (depthC < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				float depthD = depthC + zStep;
				pixelIndex++;
				if (depthD < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				depth = depthD + zStep;
			}
			int remaining = endX - startX & 3;
			while (--remaining >= 0) {
				pixelIndex++;
				if (depth < depthBuffer[pixelIndex]) {
					int pixel = pixels[pixelIndex];
					pixels[pixelIndex] = (complement | pixel >> 24) << 24
					                                   | blendBase + ((pixel & 0xff00ff) * alpha >> 8 & 0xff00ff)
					                                   + ((pixel & 0xff00) * alpha >> 8 & 0xff00);
				}
				depth += zStep;
			}
		}
	}

    /**
     * Fills depth-interpolated triangles into a packed pixel array. The x coordinates pick the row and
     * the y coordinates give the position within a row, so each scan step moves x down by one row.
     */
    // Scanline fill of a triangle, interpolating depth across each span.
    final void fillTriangle3(float x0, float x1, float x2, float y0, float y1, float y2, float z0, float z1, float z2, int color) {
        // In wireframe mode only the three edges are drawn, through stage 7, and no depth is used.
        // The fill below is skipped.
        if (wireframe) {
            // outline only
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x0, (int) y1, (int) x1, 118, (int) y0);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x1, (int) y2, (int) x2, 83, (int) y1);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(color, (int) x2, (int) y0, (int) x0, 109, (int) y2);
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

    /**
     * Triangle rasterizer over int pixel arrays and a float depth buffer. Rows are found through
     * rowOffsets and stepped by rowStride. The shaded fill treats x as the row and y as the position
     * inside the row.
     */
    /**
     * Fills a Gouraud shaded triangle row by row. The x values select the row, the y values the
     * position inside the row.
     */
    final void drawShadedTriangle2(float points_x1, float points_x2, float points_x3, float points_y1,
            float points_y2, float points_y3, float points_z1, float points_z2, float points_z3, int points_a1,
            int points_a2, int points_a3)
    {
        // Outline mode draws three edges through stages[7], all in vertex 1's color with the top
        // byte forced to 0xff. It returns before the degenerate test below.
        if (wireframe)
        {
            ((Rasterizer) (stages == null ? null : stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x1, (int) points_y2, (int) points_x2, 82,
                            (int) points_y1);
            ((Rasterizer) (stages == null ? null : stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x2, (int) points_y3, (int) points_x3, 94,
                            (int) points_y2);
            ((Rasterizer) (stages == null ? null : stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x3, (int) points_y1, (int) points_x1, 105,
                            (int) points_y3);
            return;
        }
        float points_y12 = points_y2 - points_y1;
        float points_x12 = points_x2 - points_x1;
        float points_y13 = points_y3 - points_y1;
        float points_x13 = points_x3 - points_x1;
        float points_z12 = points_z2 - points_z1;
        float points_z13 = points_z3 - points_z1;
        // Channels stay in place rather than being shifted down. Red differences are therefore in
        // units of 0x10000 and green in units of 0x100, and every color step inherits these
        // scales. The alpha bits of the vertex colors are ignored.
        float points_s12 = (float) (points_a2 & 0xff0000) - (float) (points_a1 & 0xff0000);
        float points_s13 = (float) (points_a3 & 0xff0000) - (float) (points_a1 & 0xff0000);
        float points_s22 = (float) (points_a2 & 0xff00) - (float) (points_a1 & 0xff00);
        float points_s23 = (float) (points_a3 & 0xff00) - (float) (points_a1 & 0xff00);
        float points_s32 = (float) (points_a2 & 0xff) - (float) (points_a1 & 0xff);
        float points_s33 = (float) (points_a3 & 0xff) - (float) (points_a1 & 0xff);

        // edge slopes per row
        float slope23;
        // Equal row coordinates would divide by zero, so slope 0 is used instead. Such an edge
        // covers no rows, except as a flat top, which is handled where the sides are chosen.
        if (points_x3 != points_x2)
        {
            slope23 = (points_y3 - points_y2) / (points_x3 - points_x2);
        }
        else
        {
            slope23 = 0.0F;
        }
        float slope12;
        if (points_x2 != points_x1)
        {
            slope12 = points_y12 / points_x12;
        }
        else
        {
            slope12 = 0.0F;
        }
        float slope13;
        if (points_x3 != points_x1)
        {
            slope13 = points_y13 / points_x13;
        }
        else
        {
            slope13 = 0.0F;
        }
        float det = points_y12 * points_x13 - points_y13 * points_x12;
        // A zero determinant means the points are collinear in (x, y) and nothing is filled. The
        // outline path above runs before this check and still draws such triangles.
        if (det == 0.0F)
        {
            return;
        }
        // gradients inside a span and from one row to the next
        float zStep = (points_z12 * points_x13 - points_z13 * points_x12) / det;
        float zRowStep = (points_z13 * points_y12 - points_z12 * points_y13) / det;
        float redStep = (points_s12 * points_x13 - points_s13 * points_x12) / det;
        float redRowStep = (points_s13 * points_y12 - points_s12 * points_y13) / det;
        float greenStep = (points_s22 * points_x13 - points_s23 * points_x12) / det;
        float greenRowStep = (points_s23 * points_y12 - points_s22 * points_y13) / det;
        float blueStep = (points_s32 * points_x13 - points_s33 * points_x12) / det;
        float blueRowStep = (points_s33 * points_y12 - points_s32 * points_y13) / det;
        // The vertex with the smallest x gives the first row. Ties go to vertex 1, then to vertex
        // 2. So in the vertex 2 branch x1 is strictly greater than x2, and in the vertex 3 branch
        // x3 is strictly smaller than both others.
        if (points_x1 <= points_x2 && points_x1 <= points_x3)
        {
            // A first row at or past clipMax means nothing is visible. The other x values are
            // clamped so that row counts stop at clipMax.
            if (points_x1 >= (float) clipMax)
                return;
            if (points_x2 > (float) clipMax)
                points_x2 = clipMax;
            if (points_x3 > (float) clipMax)
                points_x3 = clipMax;
            // Starting values are taken at in-row position 1 of the top vertex's row, one step
            // past position 0. Example: z1 5, y1 3 and zStep 2 give 5 - 6 + 2 = 1.
            float spanZ = points_z1 - zStep * points_y1 + zStep;
            float spanRed = (points_a1 & 0xff0000) - redStep * points_y1 + redStep;
            float spanGreen = (points_a1 & 0xff00) - greenStep * points_y1 + greenStep;
            float spanBlue = (points_a1 & 0xff) - blueStep * points_y1 + blueStep;
            if (points_x2 < points_x3)
            {
                float edgeY = points_y1;
                // Clipping above row 0 advances every edge position and span value by -x1 rows,
                // and only then sets x1 to 0. Keep this order. The middle vertex moves only its
                // own y along the edge that continues from it.
                if (points_x1 < 0.0F)
                {
                    edgeY -= slope13 * points_x1;
                    points_y1 -= slope12 * points_x1;
                    spanZ -= zRowStep * points_x1;
                    spanRed -= redRowStep * points_x1;
                    spanGreen -= greenRowStep * points_x1;
                    spanBlue -= blueRowStep * points_x1;
                    points_x1 = 0.0F;
                }
                // If the middle vertex is also above row 0, the first segment gets zero rows. The
                // second edge then starts where edge 2-3 crosses row 0.
                if (points_x2 < 0.0F)
                {
                    points_y2 -= slope23 * points_x2;
                    points_x2 = 0.0F;
                }
                // Decides which edge has the smaller y; that one is passed first to
                // drawShadedSpan. Normally the long edge 1-3 is on the smaller side when its slope
                // is below that of 1-2. If vertices 1 and 2 share the first row, slope12 was
                // forced to 0. The edges meeting at vertex 3 then decide instead: the one with the
                // greater slope must start at the smaller y to reach the other.
                if (points_x1 != points_x2 && slope13 < slope12 || points_x1 == points_x2 && slope13 > slope23)
                {
                    // Adding 0.5 and truncating rounds to the nearest row for values of 0 or more.
                    // Example: x1 2.4, x2 5.6 and x3 9.5 give rows 2 to 5 for the first segment
                    // and 6 to 9 for the second.
                    float startRow = (int) (points_x1 + 0.5F);
                    float midRow = (int) (points_x2 + 0.5F);
                    float secondRows = (int) (points_x3 + 0.5F) - midRow;
                    float firstRows = midRow - startRow;
                    // Only the first row's offset is looked up; later rows add rowStride. Entries
                    // of rowOffsets must therefore be rowStride apart, and startRow must be a
                    // valid index.
                    float rowOffset = rowOffsets[(int) startRow];
                    // The decrement-then-test form runs the body exactly firstRows times, and not
                    // at all for a zero or negative count.
                    while ((firstRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope13;
                        points_y1 += slope12;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    // After the middle vertex's row, the short side continues from the middle
                    // vertex along edge 2-3 while the long edge keeps stepping.
                    while ((secondRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope13;
                        points_y2 += slope23;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (points_x1 + 0.5F);
                float midRow = (int) (points_x2 + 0.5F);
                float secondRows = (int) (points_x3 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeY = points_y1;
            if (points_x1 < 0.0F)
            {
                edgeY -= slope13 * points_x1;
                points_y1 -= slope12 * points_x1;
                spanZ -= zRowStep * points_x1;
                spanRed -= redRowStep * points_x1;
                spanGreen -= greenRowStep * points_x1;
                spanBlue -= blueRowStep * points_x1;
                points_x1 = 0.0F;
            }
            if (points_x3 < 0.0F)
            {
                points_y3 -= slope23 * points_x3;
                points_x3 = 0.0F;
            }
            // Same choice with vertex 3 as the middle vertex. A flat top between 1 and 3 is
            // decided by the two edges meeting at vertex 2.
            if (points_x1 != points_x3 && slope13 < slope12 || points_x1 == points_x3 && slope23 > slope12)
            {
                float startRow = (int) (points_x1 + 0.5F);
                float midRow = (int) (points_x3 + 0.5F);
                float secondRows = (int) (points_x2 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    points_y3 += slope23;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x1 + 0.5F);
            float midRow = (int) (points_x3 + 0.5F);
            float secondRows = (int) (points_x2 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope13;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y3 += slope23;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Since x1 > x2 here, only x2 and x3 can share the top row.
        if (points_x2 <= points_x3)
        {
            if (points_x2 >= (float) clipMax)
                return;
            if (points_x3 > (float) clipMax)
                points_x3 = clipMax;
            if (points_x1 > (float) clipMax)
                points_x1 = clipMax;
            float spanZ = points_z2 - zStep * points_y2 + zStep;
            float spanRed = (points_a2 & 0xff0000) - redStep * points_y2 + redStep;
            float spanGreen = (points_a2 & 0xff00) - greenStep * points_y2 + greenStep;
            float spanBlue = (points_a2 & 0xff) - blueStep * points_y2 + blueStep;
            if (points_x3 < points_x1)
            {
                float edgeY = points_y2;
                if (points_x2 < 0.0F)
                {
                    edgeY -= slope12 * points_x2;
                    points_y2 -= slope23 * points_x2;
                    spanZ -= zRowStep * points_x2;
                    spanRed -= redRowStep * points_x2;
                    spanGreen -= greenRowStep * points_x2;
                    spanBlue -= blueRowStep * points_x2;
                    points_x2 = 0.0F;
                }
                if (points_x3 < 0.0F)
                {
                    points_y3 -= slope13 * points_x3;
                    points_x3 = 0.0F;
                }
                if (points_x2 != points_x3 && slope12 < slope23 || points_x2 == points_x3 && slope12 > slope13)
                {
                    float startRow = (int) (points_x2 + 0.5F);
                    float midRow = (int) (points_x3 + 0.5F);
                    float secondRows = (int) (points_x1 + 0.5F) - midRow;
                    float firstRows = midRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((firstRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope12;
                        points_y2 += slope23;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    while ((secondRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope12;
                        points_y3 += slope13;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (points_x2 + 0.5F);
                float midRow = (int) (points_x3 + 0.5F);
                float secondRows = (int) (points_x1 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y3 += slope13;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeY = points_y2;
            if (points_x2 < 0.0F)
            {
                edgeY -= slope12 * points_x2;
                points_y2 -= slope23 * points_x2;
                spanZ -= zRowStep * points_x2;
                spanRed -= redRowStep * points_x2;
                spanGreen -= greenRowStep * points_x2;
                spanBlue -= blueRowStep * points_x2;
                points_x2 = 0.0F;
            }
            if (points_x1 < 0.0F)
            {
                points_y1 -= slope13 * points_x1;
                points_x1 = 0.0F;
            }
            // Both other vertices lie strictly below the top row, so no flat-top case exists and
            // the slopes alone decide the sides.
            if (slope12 < slope23)
            {
                float startRow = (int) (points_x2 + 0.5F);
                float midRow = (int) (points_x1 + 0.5F);
                float secondRows = (int) (points_x3 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) points_y2,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    points_y1 += slope13;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x2 + 0.5F);
            float midRow = (int) (points_x1 + 0.5F);
            float secondRows = (int) (points_x3 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope12;
                points_y2 += slope23;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) points_y1,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y1 += slope13;
                points_y2 += slope23;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 3 is strictly first here, so neither sub-branch needs a flat-top test.
        if (points_x3 >= (float) clipMax)
            return;
        if (points_x1 > (float) clipMax)
            points_x1 = clipMax;
        if (points_x2 > (float) clipMax)
            points_x2 = clipMax;
        float spanZ = points_z3 - zStep * points_y3 + zStep;
        float spanRed = (points_a3 & 0xff0000) - redStep * points_y3 + redStep;
        float spanGreen = (points_a3 & 0xff00) - greenStep * points_y3 + greenStep;
        float spanBlue = (points_a3 & 0xff) - blueStep * points_y3 + blueStep;
        if (points_x1 < points_x2)
        {
            float edgeY = points_y3;
            if (points_x3 < 0.0F)
            {
                edgeY -= slope23 * points_x3;
                points_y3 -= slope13 * points_x3;
                spanZ -= zRowStep * points_x3;
                spanRed -= redRowStep * points_x3;
                spanGreen -= greenRowStep * points_x3;
                spanBlue -= blueRowStep * points_x3;
                points_x3 = 0.0F;
            }
            if (points_x1 < 0.0F)
            {
                points_y1 -= slope12 * points_x1;
                points_x1 = 0.0F;
            }
            if (slope23 < slope13)
            {
                float startRow = (int) (points_x3 + 0.5F);
                float midRow = (int) (points_x1 + 0.5F);
                float secondRows = (int) (points_x2 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope23;
                    points_y3 += slope13;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope23;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x3 + 0.5F);
            float midRow = (int) (points_x1 + 0.5F);
            float secondRows = (int) (points_x2 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeY = points_y3;
        if (points_x3 < 0.0F)
        {
            edgeY -= slope23 * points_x3;
            points_y3 -= slope13 * points_x3;
            spanZ -= zRowStep * points_x3;
            spanRed -= redRowStep * points_x3;
            spanGreen -= greenRowStep * points_x3;
            spanBlue -= blueRowStep * points_x3;
            points_x3 = 0.0F;
        }
        if (points_x2 < 0.0F)
        {
            points_y2 -= slope12 * points_x2;
            points_x2 = 0.0F;
        }
        if (slope23 < slope13)
        {
            float startRow = (int) (points_x3 + 0.5F);
            float midRow = (int) (points_x2 + 0.5F);
            float secondRows = (int) (points_x1 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y2 += slope12;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float startRow = (int) (points_x3 + 0.5F);
        float midRow = (int) (points_x2 + 0.5F);
        float secondRows = (int) (points_x1 + 0.5F) - midRow;
        float firstRows = midRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((firstRows -= 1.0F) >= 0.0F)
        {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                    spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
            edgeY += slope23;
            points_y3 += slope13;
            spanZ += zRowStep;
            spanRed += redRowStep;
            spanGreen += greenRowStep;
            spanBlue += blueRowStep;
            rowOffset += (float) rowStride;
        }
        while ((secondRows -= 1.0F) >= 0.0F)
        {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) points_y2,
                    spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
            points_y2 += slope12;
            points_y3 += slope13;
            spanZ += zRowStep;
            spanRed += redRowStep;
            spanGreen += greenRowStep;
            spanBlue += blueRowStep;
            rowOffset += (float) rowStride;
        }
    }

    /**
     * Draws one perspective textured, depth tested span with fog, tint and alpha blending.
     */
    private final void drawTexturedSpan2(int pixels[], int image[], int rowOffset, int startX, int endX,
            float depthStart, float depthEnd, float wStart, float wEnd, float uStart, float uEnd,
            float vStart, float vEnd, float fogStart, float fogEnd, float alphaStart, float alphaEnd,
            float redStart, float redEnd, float greenStart, float greenEnd, float blueStart, float blueEnd)
    {
        // Steps come from the full width and are computed before endX is clamped. Clipping
        // therefore changes which pixels are drawn but not the gradients. A zero or negative width
        // gives infinite or reversed steps, but the width check below returns before any pixel is
        // touched.
        float dx = 1.0F / (endX - startX);
        float depthStep = (depthEnd - depthStart) * dx;
        float wStep = (wEnd - wStart) * dx;
        float uStep = (uEnd - uStart) * dx;
        float vStep = (vEnd - vStart) * dx;
        float fogStep = (fogEnd - fogStart) * dx;
        float alphaStep = (alphaEnd - alphaStart) * dx;
        float redStep = (redEnd - redStart) * dx;
        float greenStep = (greenEnd - greenStart) * dx;
        float blueStep = (blueEnd - blueStart) * dx;
        if (clipEnabled)
        {
            // endX is exclusive and capped at clipRight. A negative startX advances every
            // interpolant by -startX pixels before startX becomes 0, so pixel 0 gets the same
            // values the full span would give it.
            if (endX > clipRight)
                endX = clipRight;
            if (startX < 0)
            {
                depthStart -= depthStep * startX;
                wStart -= wStep * startX;
                uStart -= uStep * startX;
                vStart -= vStep * startX;
                fogStart -= fogStep * startX;
                alphaStart -= alphaStep * startX;
                redStart -= redStep * startX;
                greenStart -= greenStep * startX;
                blueStart -= blueStep * startX;
                startX = 0;
            }
        }
        if (startX >= endX)
            return;
        int remaining = endX - startX;
        int index = rowOffset + startX;
        while (remaining-- > 0)
        {
            // depthStart and wStart are reciprocals interpolated linearly across the span.
            // Inverting them per pixel gives the depth that is compared and stored, and the factor
            // applied to uStart and vStart.
            float depth = 1.0F / depthStart;
            float perspective = 1.0F / wStart;

            //Z-buffer overwrite check
            if (depth < depthBuffer[index])
            {
                // Both coordinates are scaled by textureWidth and indexed as v * textureWidth + u,
                // so the texture is read as square. Tiling wraps with the mask; otherwise values
                // clamp to 0..textureMask. Either way textureMask must be below textureWidth.
                // Example: with textureWidth 64 and textureMask 63, u 70 becomes 6 tiled or 63
                // clamped, and u -3 becomes 61 or 0.
                int u = (int) (uStart * perspective * textureWidth);
                if (tiled)
                    u &= textureMask;
                else if (u < 0)
                    u = 0;
                else if (u > textureMask)
                    u = textureMask;
                int v = (int) (vStart * perspective * textureWidth);
                if (tiled)
                    v &= textureMask;
                else if (v < 0)
                    v = 0;
                else if (v > textureMask)
                    v = textureMask;

                //pick color
                int colorValue = texture[v * textureWidth + u];
                int maxAlpha = 255;
                int alpha;
                // Mode 2 uses the texel's top byte. Mode 1 treats a texel of exactly 0 as
                // transparent and anything else as opaque. Any other mode uses alphaStart
                // truncated to int.
                if (alphaMode == 2)
                    alpha = colorValue >> 24 & 0xff;
                else if (alphaMode == 1)
                    alpha = colorValue == 0 ? 0 : 255;
                else
                    alpha = (int) alphaStart;

                // Alpha 0 leaves both the pixel and its depth entry unchanged, so such texels hide
                // nothing drawn later.
                if (alpha != 0)
                {
                    if (alpha != 255)
                    {
                        // Tint factors are scaled so that 256 leaves a channel unchanged: red 200
                        // with redStart 128 gives 100. Factors from 0 to 256 keep each result
                        // inside its own byte.
                        int colorValue_ = 0xff000000 | (int) (redStart * (colorValue >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (greenStart * (colorValue >> 8 & 0xff)) & 0xff00 | (int) (blueStart * (colorValue & 0xff)) >> 8;
                        // fogStart is the fog weight, 0..255. The color keeps 255 - fog parts and
                        // fogColor gets fog parts, each divided by 256. Red and blue are
                        // multiplied together in one int and green alone, with the low bytes
                        // masked off. Because the two weights sum to 255, no channel carries into
                        // the next; weights outside 0..255 break this.
                        if (fogStart != 0.0F)
                        {
                            int fogBlend = (int) (255.0F - fogStart);
                            colorValue_ = (((colorValue_ & 0xff00ff) * fogBlend & ~0xff00ff | (colorValue_ & 0xff00) * fogBlend & 0xff0000) >>> 8) + (((fogColor
                                    & 0xff00ff) * (int) fogStart & ~0xff00ff | (fogColor & 0xff00) * (int) fogStart & 0xff0000) >>> 8);
                        }
                        int a_old = pixels[index];
                        // Translucent pixels blend per channel as old * (255 - alpha) + new *
                        // alpha, divided by 256, using the same packed multiply. The depth entry
                        // is still written, so later pixels behind a translucent one are rejected.
                        int old_int = 255 - alpha;
                        pixels[index] = (alpha | pixels[index] >> 24) << 24 | ((a_old & 0xff00ff) * old_int + (colorValue_ & 0xff00ff) * alpha & ~0xff00ff)
                                + ((a_old & 0xff00) * old_int + (colorValue_ & 0xff00) * alpha & 0xff0000) >>> 8;
                        depthBuffer[index] = depth;
                    }
                    else
                    {
                        int colorValue_ = 0xff000000 | (int) (redStart * (colorValue >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (greenStart * (colorValue >> 8 & 0xff)) & 0xff00 | (int) (blueStart * (colorValue & 0xff)) >> 8;
                        if (fogStart != 0.0F)
                        {
                            int fogBlend = (int) (255.0F - fogStart);
                            colorValue_ = (((colorValue_ & 0xff00ff) * fogBlend & ~0xff00ff | (colorValue_ & 0xff00) * fogBlend & 0xff0000) >>> 8) + (((fogColor
                                    & 0xff00ff) * (int) fogStart & ~0xff00ff | (fogColor & 0xff00) * (int) fogStart & 0xff0000) >>> 8);
                        }
                        // Alpha is 255 on this path, so the stored top byte is always 0xff,
                        // whether or not fog cleared it in colorValue_.
                        pixels[index] = alpha << 24 | colorValue_;
                        depthBuffer[index] = depth;
                    }
                }
            }
            // Interpolants advance for every pixel, including rejected and transparent ones, so
            // later pixels stay in step.
            index++;
            depthStart += depthStep;
            wStart += wStep;
            uStart += uStep;
            vStart += vStep;
            fogStart += fogStep;
            alphaStart += alphaStep;
            redStart += redStep;
            greenStart += greenStep;
            blueStart += blueStep;
        }
    }

    // Draws one perspective-correct textured span, with fog and alpha blending into dst.
    private final void drawBlendedSpan(int[] dst, int[] src, int rowBase, int start, int end,
            float unusedA, float unusedB,
            float invW0, float invW1,
            float u0, float u1,
            float v0, float v1,
            float alpha0, float alpha1,
            float shade0, float shade1,
            float r0, float r1,
            float g0, float g1,
            float b0, float b1) {
        // When end equals start this yields infinite or NaN deltas; they are never used, because
        // the check below returns first.
        float invSpan = 1.0F / (end - start);
        float dInvW   = (invW1  - invW0)  * invSpan;
        float dU      = (u1     - u0)     * invSpan;
        float dV      = (v1     - v0)     * invSpan;
        float dAlpha  = (alpha1 - alpha0) * invSpan;
        float dShade  = (shade1 - shade0) * invSpan;
        float dR      = (r1     - r0)     * invSpan;
        float dG      = (g1     - g0)     * invSpan;
        float dB      = (b1     - b0)     * invSpan;
        // Clipping happens after the gradients are computed, so trimming either end keeps the
        // slope of the full span.
        if (clipEnabled) {
            if (end > clipRight) {
                end = clipRight;
            }
            // A negative start advances every interpolant by -start pixels to reach column 0.
            // Example: start -3, u0 0.1, dU 0.02 gives u0 0.16.
            if (start < 0) {
                invW0   -= dInvW  * start;
                u0      -= dU     * start;
                v0      -= dV     * start;
                alpha0  -= dAlpha * start;
                shade0  -= dShade * start;
                r0      -= dR     * start;
                g0      -= dG     * start;
                b0      -= dB     * start;
                start = 0;
            }
        }
        // Covers empty spans, spans wholly left of 0, and spans wholly past clipRight.
        if (start >= end) {
            return;
        }
        int remaining = end - start;
        int pixelIndex = rowBase + start;
        while (remaining-- > 0) {
            // Perspective correction: u0 and v0 are interpolated already divided by w, so
            // multiplying by 1/invW0 recovers them. Example: u0 0.25, invW0 0.5, textureWidth 64
            // gives texU 32.
            float recip = 1.0F / invW0;
            int texU = (int) (u0 * recip * textureWidth);
            if (tiled) {
                // Tiled wraps by masking, and negative values wrap too: -1 & 63 is 63. Both wrap
                // and clamp keep the index texV*textureWidth+texU in range only if textureMask is
                // below textureWidth.
                texU &= textureMask;
            } else if (texU < 0) {
                texU = 0;
            } else if (texU > textureMask) {
                texU = textureMask;
            }
            // v is scaled by textureWidth as well, so the texture is indexed as a square.
            int texV = (int) (v0 * recip * textureWidth);
            if (tiled) {
                texV &= textureMask;
            } else if (texV < 0) {
                texV = 0;
            } else if (texV > textureMask) {
                texV = textureMask;
            }
            int texel = texture[texV * textureWidth + texU];
            int maxAlpha = 255;
            int srcAlpha;
            // Mode 2 takes alpha from the texel's top byte. Mode 1 treats a texel of exactly 0 as
            // transparent and anything else as opaque. Any other mode uses the interpolated
            // shade0, which must stay within 0..255.
            if (alphaMode == 2) {
                srcAlpha = texel >> 24 & 0xff;
            } else if (alphaMode == 1) {
                srcAlpha = texel == 0 ? 0 : 255;
            } else {
                srcAlpha = (int) shade0;
            }
            if (srcAlpha == 0) {
                // fully transparent: leave the pixel untouched
            } else if (srcAlpha == 255) {
                // r0, g0 and b0 act as 0..255 channel multipliers, and the masks pick
                // (factor*channel)>>8 into each byte. Example: r0 128 with red 200 gives 25600, so
                // red becomes 100.
                int color = 0xff000000
                        | ((int) (r0 * (texel >> 16 & 0xff)) << 8) & 0xff0000
                        |  (int) (g0 * (texel >> 8  & 0xff)) & 0xff00
                        | ((int) (b0 * (texel & 0xff))) >> 8;
                if (alpha0 != 0.0F) {
                    // alpha0 is used here as a fog amount (0..255), not as opacity.
                    int fogInv = (int) (255.0F - alpha0);
                    // Fog mix color*(255-f) + fogColor*f, then >>> 8. Red and blue share one
                    // multiply inside 0xff00ff because their products cannot overlap; green goes
                    // separately. Because this divides by 256, full fog (f 255) gives about
                    // 255/256 of fogColor.
                    color = (((color & 0xff00ff) * fogInv & 0xff00ff00
                           | (color & 0xff00)   * fogInv & 0xff0000) >>> 8)
                          + (((fogColor & 0xff00ff) * (int) alpha0 & 0xff00ff00
                           | (fogColor & 0xff00)   * (int) alpha0 & 0xff0000) >>> 8);
                }
                // srcAlpha is 255 here, so this only restates the opaque top byte already set in
                // color.
                dst[pixelIndex] = srcAlpha << 24 | color;
            } else {
                int color = 0xff000000
                        | ((int) (r0 * (texel >> 16 & 0xff)) << 8) & 0xff0000
                        |  (int) (g0 * (texel >> 8  & 0xff)) & 0xff00
                        | ((int) (b0 * (texel & 0xff))) >> 8;
                if (alpha0 != 0.0F) {
                    int fogInv = (int) (255.0F - alpha0);
                    color = (((color & 0xff00ff) * fogInv & 0xff00ff00
                           | (color & 0xff00)   * fogInv & 0xff0000) >>> 8)
                          + (((fogColor & 0xff00ff) * (int) alpha0 & 0xff00ff00
                           | (fogColor & 0xff00)   * (int) alpha0 & 0xff0000) >>> 8);
                }
                int dstPixel = dst[pixelIndex];
                int invSrcAlpha = 255 - srcAlpha;
                // Blend dst*(255-a) + color*a, divided by 256; + binds tighter than >>>, so the sum
                // is shifted. Example: a 128, dst red 0, color red 200 gives red 100. The result
                // alpha byte is srcAlpha ORed with the old dst alpha.
                dst[pixelIndex] = (srcAlpha | dst[pixelIndex] >> 24) << 24
                        | ((dstPixel & 0xff00ff) * invSrcAlpha + (color & 0xff00ff) * srcAlpha & ~0xff00ff)
                        + ((dstPixel & 0xff00)   * invSrcAlpha + (color & 0xff00)   * srcAlpha & 0xff0000) >>> 8;
            }
            // Interpolants step on every pixel, transparent ones included, so they stay aligned
            // with pixelIndex.
            pixelIndex++;
            invW0   += dInvW;
            u0      += dU;
            v0      += dV;
            alpha0  += dAlpha;
            shade0  += dShade;
            r0      += dR;
            g0      += dG;
            b0      += dB;
        }
    }

    /**
     * Fills a triangle with x as the row axis and y as the column axis. alpha and color are
     * interpolated as the plane values t and s and handed to drawSpan2 per row.
     */
    final void drawTriangle2(float x0, float x1, float x2, float y0, float y1, float y2,
            float color0, float color1, float color2,
            float alpha0, float alpha1, float alpha2) {
        // Wireframe draws the three edges with a palette color picked by alpha0 and skips the
        // fill.
        if (wireframe) {
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(
                    ColorTable.colors[(int) alpha0 & 0xffff],
                    (int) x0, (int) y1, (int) x1, 78, (int) y0);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(
                    ColorTable.colors[(int) alpha0 & 0xffff],
                    (int) x1, (int) y2, (int) x2, 101, (int) y1);
            ((Rasterizer) (stages == null ? null : stages[7])).drawLine(
                    ColorTable.colors[(int) alpha0 & 0xffff],
                    (int) x2, (int) y0, (int) x0, 119, (int) y2);
            return;
        }
        float dc01 = y1 - y0;
        float dr01 = x1 - x0;
        float dc02 = y2 - y0;
        float dr02 = x2 - x0;
        float dt01 = alpha1 - alpha0;
        float dt02 = alpha2 - alpha0;
        float ds01 = color1 - color0;
        float ds02 = color2 - color0;
        float slope12;
        // Column change per row along each edge. An edge whose two ends share a row gets 0 instead
        // of a division by zero; such an edge covers no rows and only feeds the tie tests below.
        if (x2 != x1) {
            slope12 = (y2 - y1) / (x2 - x1);
        } else {
            slope12 = 0.0F;
        }
        float slope01;
        if (x1 != x0) {
            slope01 = dc01 / dr01;
        } else {
            slope01 = 0.0F;
        }
        float slope02;
        if (x2 != x0) {
            slope02 = dc02 / dr02;
        } else {
            slope02 = 0.0F;
        }
        // Twice the signed area in (column,row) space; zero means a degenerate triangle, which
        // would also divide by zero below.
        float det = dc01 * dr02 - dc02 * dr01;
        if (det == 0.0F) {
            return;
        }
        // Plane gradients by Cramer's rule: dtdc is the change of t per column and dtdr per row,
        // solved from edges 0→1 and 0→2. Example: vertices (row,col) (0,0), (0,10), (10,0) with t
        // 0, 10, 20 give det 100, dtdc 1, dtdr 2.
        float dtdc = (dt01 * dr02 - dt02 * dr01) / det;
        float dtdr = (dt02 * dc01 - dt01 * dc02) / det;
        float dsdc = (ds01 * dr02 - ds02 * dr01) / det;
        float dsdr = (ds02 * dc01 - ds01 * dc02) / det;
        // Dispatch on the top vertex (smallest row). Each case then splits on which of the other
        // two is the middle row, and on which edge lies left.
        if (x0 <= x1 && x0 <= x2) {
            // A top vertex at or past clipMax means nothing is visible. The other rows are clamped
            // so that row counts stop at clipMax.
            if (x0 >= (float) clipMax) {
                return;
            }
            if (x1 > (float) clipMax) {
                x1 = (float) clipMax;
            }
            if (x2 > (float) clipMax) {
                x2 = (float) clipMax;
            }
            // t extrapolated along the top vertex's row back to column 0, plus one column step.
            // Example: alpha0 5, y0 3, dtdc 2 gives 1. Because tCur is anchored at column 0,
            // stepping a row only ever adds dtdr, whatever the edge slopes.
            float tCur = alpha0 - dtdc * y0 + dtdc;
            float sCur = color0 - dsdc * y0 + dsdc;
            float rowOffset;
            float rowsMidLong;
            float rowsMidShort;
            // Vertex 1 is the middle row here. cLong follows the long edge 0→2; y0 and then y1
            // follow the short edges 0→1 and 1→2.
            if (x1 < x2) {
                float cLong = y0;
                // A top above row 0 moves the edges starting there, and tCur and sCur, forward by
                // -x0 rows to row 0.
                if (x0 < 0.0F) {
                    cLong -= slope02 * x0;
                    y0 -= slope01 * x0;
                    tCur -= dtdr * x0;
                    sCur -= dsdr * x0;
                    x0 = 0.0F;
                }
                // The middle edge starts at the clipped row 0 when vertex 1 is above it. The first
                // loop then runs zero rows.
                if (x1 < 0.0F) {
                    y1 -= slope12 * x1;
                    x1 = 0.0F;
                }
                // The smaller slope lies on the left and so gives the span start. With a flat top
                // (x0 == x1), edge 0→1 covers no rows, so edge 1→2 is compared instead.
                if (x0 != x1 && slope02 < slope01 || x0 == x1 && slope02 > slope12) {
                    // Rows are already clipped to 0 or more, so adding 0.5 and truncating rounds
                    // to the nearest row: 2.4 gives 2, 2.6 gives 3. The upper part covers rows
                    // [rowStart, rowMid), the lower part [rowMid, round(x2)).
                    float rowStart  = (int) (x0 + 0.5F);
                    float rowMid    = (int) (x1 + 0.5F);
                    float rowsLower = (int) (x2 + 0.5F) - rowMid;
                    rowsMidLong     = rowMid - rowStart;
                    // rowOffsets has 4096 entries, which bounds the row index. rowOffset is then
                    // advanced by rowStride per row.
                    rowOffset       = (float) rowOffsets[(int) rowStart];
                    // The (n -= 1) >= 0 form runs n times; a zero or negative count draws nothing.
                    while ((rowsMidLong -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) rowOffset, 0, 0,
                                (int) cLong, (int) y0, tCur, dtdc, sCur, dsdc);
                        cLong += slope02;
                        y0   += slope01;
                        tCur += dtdr;
                        sCur += dsdr;
                        rowOffset += rowStride;
                    }
                    // At the middle row the short side switches from edge 0→1 to edge 1→2, while
                    // the long edge carries on.
                    while ((rowsLower -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) rowOffset, 0, 0,
                                (int) cLong, (int) y1, tCur, dtdc, sCur, dsdc);
                        cLong += slope02;
                        y1   += slope12;
                        tCur += dtdr;
                        sCur += dsdr;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float rowStart  = (int) (x0 + 0.5F);
                float rowMid    = (int) (x1 + 0.5F);
                float rowsLower = (int) (x2 + 0.5F) - rowMid;
                rowsMidShort    = rowMid - rowStart;
                rowOffset       = (float) rowOffsets[(int) rowStart];
                while ((rowsMidShort -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0,
                            (int) y0, (int) cLong, tCur, dtdc, sCur, dsdc);
                    cLong += slope02;
                    y0   += slope01;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                while ((rowsLower -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0,
                            (int) y1, (int) cLong, tCur, dtdc, sCur, dsdc);
                    cLong += slope02;
                    y1   += slope12;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                return;
            }
            // Vertex 2 is the middle row. cLong follows edge 0→2, which ends there; y0 follows
            // edge 0→1 over the full height.
            float cLong  = y0;
            float rowStart;
            float rowMid;
            float rowsLower;
            float rowsShort;
            if (x0 < 0.0F) {
                cLong -= slope02 * x0;
                y0   -= slope01 * x0;
                tCur -= dtdr * x0;
                sCur -= dsdr * x0;
                x0    = 0.0F;
            }
            if (x2 < 0.0F) {
                y2 -= slope12 * x2;
                x2  = 0.0F;
            }
            // Same left/right test, with edge 0→2 as the edge that ends at the middle row. On a
            // flat top, edge 1→2 is compared instead.
            if (x0 != x2 && slope02 < slope01 || x0 == x2 && slope12 > slope01) {
                rowStart = (int) (x0 + 0.5F);
                rowMid   = (int) (x2 + 0.5F);
                rowsLower = (int) (x1 + 0.5F) - rowMid;
                rowsShort = rowMid - rowStart;
                rowOffset = (float) rowOffsets[(int) rowStart];
                while ((rowsShort -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y0, tCur, dtdc, sCur, dsdc);
                    cLong += slope02;
                    y0   += slope01;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                while ((rowsLower -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y2, (int) y0, tCur, dtdc, sCur, dsdc);
                    y2   += slope12;
                    y0   += slope01;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                return;
            }
            rowStart = (int) (x0 + 0.5F);
            rowMid   = (int) (x2 + 0.5F);
            rowsLower = (int) (x1 + 0.5F) - rowMid;
            rowsShort = rowMid - rowStart;
            rowOffset = (float) rowOffsets[(int) rowStart];
            while ((rowsShort -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y0, (int) cLong, tCur, dtdc, sCur, dsdc);
                cLong += slope02;
                y0   += slope01;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            while ((rowsLower -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y0, (int) y2, tCur, dtdc, sCur, dsdc);
                y2   += slope12;
                y0   += slope01;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 1 is the top. The same scheme applies with the roles of the vertices rotated.
        if (x1 <= x2) {
            if (x1 >= (float) clipMax) {
                return;
            }
            if (x2 > (float) clipMax) {
                x2 = (float) clipMax;
            }
            if (x0 > (float) clipMax) {
                x0 = (float) clipMax;
            }
            float tCur = alpha1 - dtdc * y1 + dtdc;
            float sCur = color1 - dsdc * y1 + dsdc;
            float rowsMidLong;
            float rowsMidShort;
            float rowOffset;
            if (x2 < x0) {
                float cLong = y1;
                if (x1 < 0.0F) {
                    cLong -= slope01 * x1;
                    y1   -= slope12 * x1;
                    tCur -= dtdr * x1;
                    sCur -= dsdr * x1;
                    x1    = 0.0F;
                }
                if (x2 < 0.0F) {
                    y2 -= slope02 * x2;
                    x2  = 0.0F;
                }
                if (x1 != x2 && slope01 < slope12 || x1 == x2 && slope01 > slope02) {
                    float rowStart  = (int) (x1 + 0.5F);
                    float rowMid    = (int) (x2 + 0.5F);
                    float rowsLower = (int) (x0 + 0.5F) - rowMid;
                    rowsMidLong     = rowMid - rowStart;
                    rowOffset       = (float) rowOffsets[(int) rowStart];
                    while ((rowsMidLong -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y1, tCur, dtdc, sCur, dsdc);
                        cLong += slope01;
                        y1   += slope12;
                        tCur += dtdr;
                        sCur += dsdr;
                        rowOffset += rowStride;
                    }
                    while ((rowsLower -= 1.0F) >= 0.0F) {
                        drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y2, tCur, dtdc, sCur, dsdc);
                        cLong += slope01;
                        y2   += slope02;
                        tCur += dtdr;
                        sCur += dsdr;
                        rowOffset += rowStride;
                    }
                    return;
                }
                float rowStart  = (int) (x1 + 0.5F);
                float rowMid    = (int) (x2 + 0.5F);
                float rowsLower = (int) (x0 + 0.5F) - rowMid;
                rowsMidShort    = rowMid - rowStart;
                rowOffset       = (float) rowOffsets[(int) rowStart];
                while ((rowsMidShort -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y1, (int) cLong, tCur, dtdc, sCur, dsdc);
                    cLong += slope01;
                    y1   += slope12;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                while ((rowsLower -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y2, (int) cLong, tCur, dtdc, sCur, dsdc);
                    cLong += slope01;
                    y2   += slope02;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                return;
            }
            float cLong  = y1;
            float rowStart;
            float rowMid;
            float rowsLower;
            float rowsShort;
            if (x1 < 0.0F) {
                cLong -= slope01 * x1;
                y1   -= slope12 * x1;
                tCur -= dtdr * x1;
                sCur -= dsdr * x1;
                x1    = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope02 * x0;
                x0  = 0.0F;
            }
            if (slope01 < slope12) {
                rowStart = (int) (x1 + 0.5F);
                rowMid   = (int) (x0 + 0.5F);
                rowsLower = (int) (x2 + 0.5F) - rowMid;
                rowsShort = rowMid - rowStart;
                rowOffset = (float) rowOffsets[(int) rowStart];
                while ((rowsShort -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y1, tCur, dtdc, sCur, dsdc);
                    cLong += slope01;
                    y1   += slope12;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                while ((rowsLower -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y0, (int) y1, tCur, dtdc, sCur, dsdc);
                    y0   += slope02;
                    y1   += slope12;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                return;
            }
            rowStart = (int) (x1 + 0.5F);
            rowMid   = (int) (x0 + 0.5F);
            rowsLower = (int) (x2 + 0.5F) - rowMid;
            rowsShort = rowMid - rowStart;
            rowOffset = (float) rowOffsets[(int) rowStart];
            while ((rowsShort -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y1, (int) cLong, tCur, dtdc, sCur, dsdc);
                cLong += slope01;
                y1   += slope12;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            while ((rowsLower -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y1, (int) y0, tCur, dtdc, sCur, dsdc);
                y0   += slope02;
                y1   += slope12;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            return;
        }
        // Vertex 2 is the top here.
        if (x2 >= (float) clipMax) {
            return;
        }
        if (x0 > (float) clipMax) {
            x0 = (float) clipMax;
        }
        if (x1 > (float) clipMax) {
            x1 = (float) clipMax;
        }
        float tCur = alpha2 - dtdc * y2 + dtdc;
        float sCur = color2 - dsdc * y2 + dsdc;
        float rowStart;
        float rowsLower;
        float rowsShort;
        float rowOffset;
        float rowMid;
        if (x0 < x1) {
            float cLong = y2;
            if (x2 < 0.0F) {
                cLong -= slope12 * x2;
                y2   -= slope02 * x2;
                tCur -= dtdr * x2;
                sCur -= dsdr * x2;
                x2    = 0.0F;
            }
            if (x0 < 0.0F) {
                y0 -= slope01 * x0;
                x0  = 0.0F;
            }
            if (slope12 < slope02) {
                rowStart = (int) (x2 + 0.5F);
                rowMid   = (int) (x0 + 0.5F);
                rowsLower = (int) (x1 + 0.5F) - rowMid;
                rowsShort = rowMid - rowStart;
                rowOffset = (float) rowOffsets[(int) rowStart];
                while ((rowsShort -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y2, tCur, dtdc, sCur, dsdc);
                    cLong += slope12;
                    y2   += slope02;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                while ((rowsLower -= 1.0F) >= 0.0F) {
                    drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y0, tCur, dtdc, sCur, dsdc);
                    cLong += slope12;
                    y0   += slope01;
                    tCur += dtdr;
                    sCur += dsdr;
                    rowOffset += rowStride;
                }
                return;
            }
            rowStart  = (int) (x2 + 0.5F);
            rowMid    = (int) (x0 + 0.5F);
            rowsLower = (int) (x1 + 0.5F) - rowMid;
            rowsShort  = rowMid - rowStart;
            rowOffset  = (float) rowOffsets[(int) rowStart];
            while ((rowsShort -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y2, (int) cLong, tCur, dtdc, sCur, dsdc);
                cLong += slope12;
                y2   += slope02;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            while ((rowsLower -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y0, (int) cLong, tCur, dtdc, sCur, dsdc);
                cLong += slope12;
                y0   += slope01;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            return;
        }
        float cLong = y2;
        if (x2 < 0.0F) {
            cLong -= slope12 * x2;
            y2   -= slope02 * x2;
            tCur -= dtdr * x2;
            sCur -= dsdr * x2;
            x2    = 0.0F;
        }
        if (x1 < 0.0F) {
            y1 -= slope01 * x1;
            x1  = 0.0F;
        }
        if (slope12 < slope02) {
            rowStart = (int) (x2 + 0.5F);
            rowMid   = (int) (x1 + 0.5F);
            rowsLower = (int) (x0 + 0.5F) - rowMid;
            rowsShort = rowMid - rowStart;
            rowOffset = (float) rowOffsets[(int) rowStart];
            while ((rowsShort -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) cLong, (int) y2, tCur, dtdc, sCur, dsdc);
                cLong += slope12;
                y2   += slope02;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            while ((rowsLower -= 1.0F) >= 0.0F) {
                drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y1, (int) y2, tCur, dtdc, sCur, dsdc);
                y1   += slope01;
                y2   += slope02;
                tCur += dtdr;
                sCur += dsdr;
                rowOffset += rowStride;
            }
            return;
        }
        rowStart = (int) (x2 + 0.5F);
        rowMid   = (int) (x1 + 0.5F);
        rowsLower = (int) (x0 + 0.5F) - rowMid;
        rowsShort = rowMid - rowStart;
        rowOffset = (float) rowOffsets[(int) rowStart];
        while ((rowsShort -= 1.0F) >= 0.0F) {
            drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y2, (int) cLong, tCur, dtdc, sCur, dsdc);
            cLong += slope12;
            y2   += slope02;
            tCur += dtdr;
            sCur += dsdr;
            rowOffset += rowStride;
        }
        while ((rowsLower -= 1.0F) >= 0.0F) {
            drawSpan2(pixels, (int) rowOffset, 0, 0, (int) y2, (int) y1, tCur, dtdc, sCur, dsdc);
            y1   += slope01;
            y2   += slope02;
            tCur += dtdr;
            sCur += dsdr;
            rowOffset += rowStride;
        }
    }

    /**
     * Fills one horizontal span of a packed 0xRRGGBB int buffer with Gouraud-interpolated colour. It
     * can write it opaque, alpha-blended or additively saturated.
     */
	/**
	 * Writes pixels[offset + start] up to pixels[offset + end - 1]. The red, green and blue values
	 * are at span position 0 and already sit in their bit positions (red in bits 16-23, green in
	 * 8-15, blue in 0-7), so the steps must be scaled the same way. If clipping is off, the caller
	 * must keep the range inside the array.
	 */
	private final void drawShadedSpan(int[] pixels, int offset, int unusedInt1, int unusedInt2, int start, int end, float unusedFloat0, float unusedFloat1, float red, float redStep, float green, float greenStep, float blue, float blueStep) {
		if (clipEnabled) {
			if (end > clipRight) {
				end = clipRight;
			}
			if (start < 0) {
				start = 0;
			}
		}
		// An empty or clipped-away span returns here, which guarantees at least one pixel for the
		// do-while loops below.
		if (start >= end) {
			return;
		}
		if (directWrite) {
			int pixIndex = offset + start;
			// Seeding from start keeps the gradient correct after clipping moves start.
			float r = red + redStep * start;
			float g = green + greenStep * start;
			float b = blue + blueStep * start;
			if (batched) {
				// Parsed as (end - start) >> 2. For a span of 10 this gives 2 full groups, and
				// line 48 gives 2 leftover pixels. A span of 3 gives zero groups, hence the count
				// > 0 guard.
				int count = end - start >> 2;
				float redStep4 = redStep * 4.0F;
				float greenStep4 = greenStep * 4.0F;
				float blueStep4 = blueStep * 4.0F;
				if (alpha == 0) {
					if (count > 0) {
						do {
							// Truncating the float and masking keeps only the channel's own byte.
							// For example, r = 0x12ABCD.0 contributes 0x120000.
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
							pixels[pixIndex++] = col;
						} while (--count > 0);
					}
					// Parsed as (end - start) & 3. These leftover pixels all reuse one colour
					// taken after the last group.
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						do {
							pixels[pixIndex++] = col;
						} while (--remaining > 0);
					}
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							// Red and blue are multiplied together inside 0xFF00FF. Each product
							// is at most 0xFF * 256 = 0xFF00, so it stays inside its 16-bit lane
							// before the shift. With alpha = 64, source red 0xFF becomes 0xFF *
							// 192 >> 8 = 0xBF. Both masks drop the 0xFF000000 byte, so blended
							// pixels are stored with a zero top byte, unlike the other two paths.
							int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
							int dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						do {
							int dst = pixels[pixIndex];
							pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF)
									+ ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--remaining > 0);
					}
				} else {
					// additive: per-channel sum clamped to 0xFF
					if (count > 0) {
						do {
							// The top byte is left out so the sum carries only channel bits. Line
							// 101 forces the result opaque.
							int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int dst = pixels[pixIndex];
							int sum = col + dst;
							// Red and blue are added in separate lanes, so an overflow lands in
							// bit 24 or bit 8. Subtracting lowSum from sum leaves the green sum,
							// whose overflow lands in bit 16.
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							// Removing each carry and then ORing in overflow - (overflow >>> 8)
							// fills every overflowed channel with 0xFF. For example, red 0xC0 +
							// 0x80 = 0x140 sets bit 24. That gives 0x1000000 - 0x10000 = 0xFF0000,
							// so red saturates at 0xFF while green and blue keep their plain sums.
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						do {
							int dst = pixels[pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--remaining > 0);
					}
				}
			} else {
				// At least one pixel is guaranteed by line 22, so the do-while runs once even for
				// a span of 1.
				int count = end - start;
				if (alpha == 0) {
					do {
						pixels[pixIndex++] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep;
						g += greenStep;
						b += blueStep;
					} while (--count > 0);
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep;
						g += greenStep;
						b += blueStep;
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						int dst = pixels[pixIndex];
						pixels[pixIndex++] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--count > 0);
				} else {
					do {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						int dst = pixels[pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex++] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						r += redStep;
						g += greenStep;
						b += blueStep;
					} while (--count > 0);
				}
			}
			return;
		}

		// This path pre-increments, so it starts one before the first pixel. It touches exactly
		// the same indices as the directWrite path.
		int pixIndex = offset + (start - 1);
		float r = red + redStep * start;
		float g = green + greenStep * start;
		float b = blue + blueStep * start;
		// Both branches under this test write the same pixels and colours. Only the array element
		// read differs.
		if (((boolean[]) this.attributes[26])[0]) {
			if (batched) {
				int count = end - start >> 2;
				float redStep4 = redStep * 4.0F;
				float greenStep4 = greenStep * 4.0F;
				float blueStep4 = blueStep * 4.0F;
				if (alpha == 0) {
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							// Each pre-increment writes the next pixel, so the group of four
							// covers start..start+3 on the first pass.
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
							pixels[++pixIndex] = col;
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						do {
							pixels[++pixIndex] = col;
						} while (--remaining > 0);
					}
				} else if (!additive) {
					int dstWeight = alpha;
					int srcWeight = 256 - alpha;
					if (count > 0) {
						do {
							int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
							int dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
							dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						do {
							int dst = pixels[++pixIndex];
							pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						} while (--remaining > 0);
					}
				} else {
					// additive: per-channel sum clamped to 0xFF
					if (count > 0) {
						do {
							int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
							r += redStep4;
							g += greenStep4;
							b += blueStep4;
							int dst = pixels[++pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
							dst = pixels[++pixIndex];
							sum = col + dst;
							lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--count > 0);
					}
					int remaining = end - start & 3;
					if (remaining > 0) {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						do {
							int dst = pixels[++pixIndex];
							int sum = col + dst;
							int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
							int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
							pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						} while (--remaining > 0);
					}
				}
				return;
			}

			int count = end - start;
			if (alpha == 0) {
				do {
					pixels[++pixIndex] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			} else if (!additive) {
				int dstWeight = alpha;
				int srcWeight = 256 - alpha;
				do {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					// The colour is blended before the steps advance, so the first pixel uses the
					// value at start.
					int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
					int dst = pixels[++pixIndex];
					pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			} else {
				do {
					int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
					int dst = pixels[++pixIndex];
					int sum = col + dst;
					int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
					int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
					pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					r += redStep;
					g += greenStep;
					b += blueStep;
				} while (--count > 0);
			}
			return;
		}

		if (batched) {
			int count = end - start >> 2;
			float redStep4 = redStep * 4.0F;
			float greenStep4 = greenStep * 4.0F;
			float blueStep4 = blueStep * 4.0F;
			if (alpha == 0) {
				if (count > 0) {
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
						pixels[++pixIndex] = col;
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					do {
						pixels[++pixIndex] = col;
					} while (--remaining > 0);
				}
			} else if (!additive) {
				int dstWeight = alpha;
				int srcWeight = 256 - alpha;
				if (count > 0) {
					do {
						int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
						int dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
						dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
					int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
					do {
						int dst = pixels[++pixIndex];
						pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
					} while (--remaining > 0);
				}
			} else {
				// additive: per-channel sum clamped to 0xFF
				if (count > 0) {
					do {
						int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
						r += redStep4;
						g += greenStep4;
						b += blueStep4;
						int dst = pixels[++pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
						dst = pixels[++pixIndex];
						sum = col + dst;
						lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					} while (--count > 0);
				}
				int remaining = end - start & 3;
				if (remaining > 0) {
					int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
					do {
						int dst = pixels[++pixIndex];
						int sum = col + dst;
						int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
						int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
						pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
					} while (--remaining > 0);
				}
			}
			return;
		}

		int count = end - start;
		if (alpha == 0) {
			do {
				pixels[++pixIndex] = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		} else if (!additive) {
			int dstWeight = alpha;
			int srcWeight = 256 - alpha;
			do {
				int col = 0xFF000000 | ((int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF);
				int scaled = ((col & 0xFF00FF) * srcWeight >> 8 & 0xFF00FF) + ((col & 0xFF00) * srcWeight >> 8 & 0xFF00);
				int dst = pixels[++pixIndex];
				pixels[pixIndex] = scaled + ((dst & 0xFF00FF) * dstWeight >> 8 & 0xFF00FF) + ((dst & 0xFF00) * dstWeight >> 8 & 0xFF00);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		} else {
			do {
				int col = (int) r & 0xFF0000 | (int) g & 0xFF00 | (int) b & 0xFF;
				int dst = pixels[++pixIndex];
				int sum = col + dst;
				int lowSum = (col & 0xFF00FF) + (dst & 0xFF00FF);
				int overflow = (lowSum & 0x1000100) + (sum - lowSum & 0x10000);
				pixels[pixIndex] = 0xFF000000 | sum - overflow | overflow - (overflow >>> 8);
				r += redStep;
				g += greenStep;
				b += blueStep;
			} while (--count > 0);
		}
	}

    /**
     * Sets to 1 the cells of a shadow shape's mask (see TileRefImpl) that an integer triangle
     * covers: on each row from the top vertex's up to the bottom one's, the columns from the left
     * edge up to the right one, within the mask.
     */
    static final void fill(int y0, int unused, int x2, int y1, int x0, int y2, Object[] shape, int x1) {
        if (y1 < y0) {
            int t = y0; y0 = y1; y1 = t;
            t = x0; x0 = x1; x1 = t;
        }
        if (y2 < y0) {
            int t = y0; y0 = y2; y2 = t;
            t = x0; x0 = x2; x2 = t;
        }
        if (y2 < y1) {
            int t = y1; y1 = y2; y2 = t;
            t = x1; x1 = x2; x2 = t;
        }
        int columns = ((int[]) shape[0])[2] * 531745375;
        int rows = ((int[]) shape[0])[3] * 1429588177;
        byte[] mask = (byte[]) shape[2];
        for (int y = Math.max(y0, 0); y < Math.min(y2, rows); y++) {
            int from = x0 + Math.floorDiv((x2 - x0) * (y - y0), y2 - y0);
            int to = y < y1 ? x0 + Math.floorDiv((x1 - x0) * (y - y0), y1 - y0) : x1 + Math.floorDiv((x2 - x1) * (y - y1), y2 - y1);
            for (int x = Math.max(Math.min(from, to), 0); x < Math.min(Math.max(from, to), columns); x++) {
                mask[y * columns + x] = 1;
            }
        }
    }
}
