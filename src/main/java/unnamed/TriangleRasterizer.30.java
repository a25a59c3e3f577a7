package unnamed;

final class TriangleRasterizer {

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
                // Blend dst*(255-a) + color*a, divided by 256; + binds tighter than >>, so the sum
                // is shifted. Example: a 128, dst red 0, color red 200 gives red 100. The result
                // alpha byte is srcAlpha ORed with the old dst alpha.
                dst[pixelIndex] = (srcAlpha | dst[pixelIndex] >> 24) << 24
                        | ((dstPixel & 0xff00ff) * invSrcAlpha + (color & 0xff00ff) * srcAlpha & ~0xff00ff)
                        + ((dstPixel & 0xff00)   * invSrcAlpha + (color & 0xff00)   * srcAlpha & 0xff0000) >> 8;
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
            ((Canvas2) (stages == null ? null : stages[7])).drawLine(
                    TextureTable.palette[(int) alpha0 & 0xffff],
                    (int) x0, (int) y1, (int) x1, 78, (int) y0);
            ((Canvas2) (stages == null ? null : stages[7])).drawLine(
                    TextureTable.palette[(int) alpha0 & 0xffff],
                    (int) x1, (int) y2, (int) x2, 101, (int) y1);
            ((Canvas2) (stages == null ? null : stages[7])).drawLine(
                    TextureTable.palette[(int) alpha0 & 0xffff],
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

    private int     cursor;
    boolean         clipEnabled;
    private int[]   texture;
    private int     colorStart;
    private int     alphaMode;
    private Object[] stages;
    private int     activeTexture;
    private float   depthScale2;
    int             clipRight;
    private float   bias;
    float           depthOffset;
    private int     textureMask;
    private boolean tiled;
    private int     keyC;
    private int     textureWidth;
    private int     fogColor;
    private int     pixels2[];
    private boolean wireframe;
    private int     rowStride;
    private float   shade;
    private int     cachedId;
    private int[]   pixels;
    private float   depthBuffer[];
    private boolean directWrite;
    int             clipMax;
    int             rowOffsets[];
    private int[]   cache;
    float           originY;
    boolean         additive;
    boolean         batched;
    int             alpha;
    private Object[] attributes;

    /**
     * pixels and depthBuffer are taken from stages by reference, so writes here land in those
     * arrays.
     */
    TriangleRasterizer(Object[] stages, Object[] attrs) {
        cursor = 0;
        cache = null;
        originY = 1.0F;
        additive = false;
        batched = true;
        rowOffsets = new int[4096];
        alpha = 0;
        keyC = -1;
        activeTexture = 0;
        cachedId = -1;
        shade = 0.0F;
        colorStart = 0;
        directWrite = false;
        tiled = true;
        alphaMode = 0;
        clipEnabled = false;
        bias = 0.0F;
        wireframe = false;
        textureMask = 0;
        depthScale2 = 0.0F;
        texture = null;
        depthOffset = 0.0F;
        textureWidth = 0;
        pixels2 = null;
        this.stages = stages;
        attributes = attrs;
        rowStride = ((int[]) (int[]) this.stages[1])[6] * 376792191;
        pixels = (int[]) (int[]) this.stages[11];
        depthBuffer = (float[]) (float[]) this.stages[8];
    }
}
