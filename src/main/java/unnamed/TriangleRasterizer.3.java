package unnamed;

/**
 * Fills horizontal spans of a packed int pixel buffer (red in bits 16-23, green 8-15, blue 0-7),
 * optionally depth-tested against a parallel float buffer. There are three colour modes: opaque
 * when alpha is 0, blended when alpha is nonzero and additive is false, and saturating add
 * otherwise.
 */
final class TriangleRasterizer {
    private Object[] attributes;
    private float[] depthBuffer;
    boolean clipEnabled;
    int clipRight;
    private int[] pixels2;
    int alpha;
    boolean additive;
    boolean batched;
    private boolean directWrite;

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
}
