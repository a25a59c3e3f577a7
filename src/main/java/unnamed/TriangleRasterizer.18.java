package unnamed;

final class TriangleRasterizer {
               private int[] pixels2;
               private int alphaMode;
               private Object[] stages;
               private int textureWidth;
               private int[] texture;
               private boolean tiled;
               private int textureMask;
               private int[] pixels;
               private int rowStride;
               private Object[] attributes;
               private float depthScale2;
               private float[] depthBuffer;
               boolean clipEnabled;
               int alpha;
               private int fogColor;
               int clipRight;
               int clipMax;
               int[] rowOffsets;
               private int cachedKey = -1;

    /**
     * Fills a textured triangle. Edges are walked with simultaneous
     * interpolation of perspective texture coordinates (u/w, v/w), depth (1/z),
     * 1/w, fog factor and the four colour channels, and each scanline is
     * handed to drawTexturedSpan. When the texture has no pixels the triangle
     * is drawn by fillShadedTriangle with fogged vertex colours instead.
     */
    final void fillTexturedTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
            float z2, float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1, float v2,
            int color0, int color1, int color2, int fogColor, float fog0, float fog1, float fog2, int textureId) {
        // Texture state (pixels, width, mask, alpha mode, tiling) is reloaded only when textureId
        // differs from cachedKey; otherwise the fields from an earlier call are reused.
        if (textureId != this.cachedKey) {
            this.texture = TextureLookup.getPixels(this.stages, textureId);
            if (this.texture == null) {
                // With no texture pixels, fog is folded into each vertex colour here and the
                // triangle is drawn untextured, so no texture field below is touched.
                this.fillShadedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2,
                        ColorBlend.applyFog(fogColor, (byte) 101, fog0, color0),
                        ColorBlend.applyFog(fogColor, (byte) 85, fog1, color1),
                        ColorBlend.applyFog(fogColor, (byte) 23, fog2, color2));
                return;
            }
            // Small textures are 64 wide; otherwise the width is read from the stages table.
            this.textureWidth = TextureLookup.isSmall(this.stages, textureId) ? 64
                    : ((int[]) this.stages[1])[11] * 1735412251;
            // Used as a wrap mask, this holds only when textureWidth is a power of two, e.g. 64
            // gives 63.
            this.textureMask = this.textureWidth - 1;
            this.alphaMode = TextureLookup.getAlphaMode(this.stages, textureId);
            this.tiled = TextureLookup.isTiled(this.stages, textureId);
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
       * Fills the triangle through fillFlatTriangle with color 0; the
       * per-vertex colors are not used.
       */
     final void fillTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
      fillFlatTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }
}
