package unnamed;

/**
 * Scanline triangle filler. It writes spans into pixels row by row, between row 0 and clipMax.
 */
final class TriangleRasterizer {

    // Shaded triangle: depth and the packed red, green and blue channels are interpolated across each scanline.
    void drawTriangle2(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
        if (wireframe) {
            ((Rasterizer) (stages == null ? null : stages[7])).drawEdge(0xff000000 | c0, (int) y0, (int) x1, (int) y1, 102, (int) x0);
            ((Rasterizer) (stages == null ? null : stages[7])).drawEdge(0xff000000 | c0, (int) y1, (int) x2, (int) y2, 75, (int) x1);
            ((Rasterizer) (stages == null ? null : stages[7])).drawEdge(0xff000000 | c0, (int) y2, (int) x0, (int) y0, 84, (int) x2);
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
        fillTriangle2(y0, y1, y2, x0, x1, x2, z0, z1, z2, 0);
    }

    /**
     * Exclusive bottom row limit. Vertex y values are clamped to it, so no row at or past clipMax
     * is drawn.
     */
    int clipMax;
    int[] rowOffsets;
    private float[] depthBuffer;
    private int[] pixels;
    private int rowStride;
    private boolean wireframe;
    float brightness;
    private int alphaMode;
    private Object[] stages;
}
