package unnamed;

/**
 * x coordinates are rows: they index rowOffsets, and each row advances by rowStride. s values are
 * the span ends passed to the per-row drawer.
 */
final class TriangleRasterizer {
    private int[] fogTable;
    private int cachedKey = -1;
    private int textureWidth;
    boolean additive;
    int clipMax;
    int[] rowOffsets;
    private int fogColor;
    private int[] pixels;
    private int rowStride;
    private int cursor = 0;
    private int[] texture;
    private int alphaMode;
    private Object[] stages;
    private boolean tiled;
    private int textureMask;

    /**
     * Draws a triangle split at its middle row into two segments. Each row's span has a long edge
     * on one side and a short edge on the other, and every attribute is stepped by its per-row
     * gradient.
     */
    final void drawTexturedTriangle(float x0, float x1, float x2, float s0, float s1, float s2,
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
                drawShadedTriangle(x0, x1, x2, s0, s1, s2, d0, d1, d2,
                        FixedMath.blendFog(fogColor, (byte) 108, l0, c0),
                        FixedMath.blendFog(fogColor, (byte) 97, l1, c1),
                        FixedMath.blendFog(fogColor, (byte) 126, l2, c2));
                return;
            }
            textureWidth = CacheTable.isLowDetail(stages, textureId) ? 64 : ((int[]) stages[1])[11] * 1735412251;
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) sAlt, (int) s0, dAlt, d0, wAlt, w0, uvAlt, uv0,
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) sAlt, (int) s1, dAlt, d1, wAlt, w1, uvAlt, uv1,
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) s0, (int) sAlt, d0, dAlt, w0, wAlt, uv0, uvAlt,
                            vv0, vvAlt, l0, lAlt, ga0, gaAlt, gr0, grAlt, gg0, ggAlt, gb0, gbAlt);
                    s0 += estS; sAlt += estS_adj; d0 += estD; dAlt += estD_adj;
                    w0 += estW; wAlt += estW_adj; uv0 += estU; uvAlt += estU_adj;
                    vv0 += estV; vvAlt += estV_adj; l0 += estL; lAlt += estL_adj;
                    ga0 += estA; gaAlt += estA_adj; gr0 += estR; grAlt += estR_adj;
                    gg0 += estG; ggAlt += estG_adj; gb0 += estB; gbAlt += estB_adj;
                    offset += (float) rowStride;
                }
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawTexturedScanline(pixels, texture, (int) offset, (int) s1, (int) sAlt, d1, dAlt, w1, wAlt, uv1, uvAlt,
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) sAlt, (int) s0, dAlt, d0, wAlt, w0, uvAlt, uv0,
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) s2, (int) s0, d2, d0, w2, w0, uv2, uv0,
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
                    drawTexturedScanline(pixels, texture, (int) offset, (int) s0, (int) sAlt, d0, dAlt, w0, wAlt, uv0, uvAlt,
                            vv0, vvAlt, l0, lAlt, ga0, gaAlt, gr0, grAlt, gg0, ggAlt, gb0, gbAlt);
                    sAlt += estS_adj; s0 += estS; dAlt += estD_adj; d0 += estD;
                    wAlt += estW_adj; w0 += estW; uvAlt += estU_adj; uv0 += estU;
                    vvAlt += estV_adj; vv0 += estV; lAlt += estL_adj; l0 += estL;
                    gaAlt += estA_adj; ga0 += estA; grAlt += estR_adj; gr0 += estR;
                    ggAlt += estG_adj; gg0 += estG; gbAlt += estB_adj; gb0 += estB;
                    offset += (float) rowStride;
                }
                while ((span_left -= 1.0f) >= 0.0f) {
                    drawTexturedScanline(pixels, texture, (int) offset, (int) s0, (int) s2, d0, d2, w0, w2, uv0, uv2,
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

}
