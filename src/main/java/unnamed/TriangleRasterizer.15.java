package unnamed;

/**
 * Software rasterizer drawing into int pixel arrays. The textured span tests and writes a float
 * depth buffer, and a pixel there passes only when its depth is strictly less than the stored
 * value.
 */
final class TriangleRasterizer {
    private int[] pixels2;
    private int textureWidth;
    int clipMax;
    int[] rowOffsets;
    private float[] depthBuffer;
    private int fogColor;
    private int[] pixels;
    private int rowStride;
    private boolean wireframe;
    boolean clipEnabled;
    private int[] texture;
    private int alphaMode;
    private Object[] stages;
    private float depthScale2;
    int clipRight;
    private boolean tiled;
    private int textureMask;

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
}
