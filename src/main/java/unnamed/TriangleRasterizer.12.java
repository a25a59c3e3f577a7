package unnamed;

/**
 * Scan-converts triangles into pixels one row at a time, splitting each triangle at its middle
 * vertex into an upper and a lower half.
 */
final class TriangleRasterizer {
    private boolean tiled;

    private int cursor = 0;
    private int cachedKey = -1;
    private int[] texture;
    private Object[] stages;
    private int textureWidth;
    private int alphaMode;
    private int textureMask;
    private int[] pixels;
    private int[] pixels2;
    private int fogColor;
    private int rowStride;
    int clipMax;
    int[] rowOffsets;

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
            // values. Each vertex colour goes through FixedMath.applyShade with fog and its own
            // shade before the untextured draw.
            if (this.texture == null) {
                // No texture pixels: draw the triangle untextured instead
                this.drawTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, FixedMath.applyShade(fog, (byte) 107, shade0, c0), FixedMath.applyShade(fog, (byte) 98, shade1, c1), FixedMath.applyShade(fog, (byte) 17, shade2, c2));
                return;
            }

            this.textureWidth = CacheTable.hasDefaultSize(this.stages, texId) ? 64 : ((int[])((int[])this.stages[1]))[11] * 1735412251;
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

}
