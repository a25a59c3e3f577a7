package unnamed;

/**
 * Writes triangle pixels into the pixel buffer.
 * <p>
 * Spans are Gouraud-shaded, optionally depth-tested, and drawn opaque, alpha-blended or additive.
 */
final class TriangleRasterizer {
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
    private Object[] attributes;
    /**
     * 0 selects plain opaque writes, whatever additive says. A non-zero value is the existing
     * pixel's weight out of 256 in the blended paths, or only enables the additive paths.
     */
    int alpha;
    /**
     * Parallel to the pixel buffer, one entry per pixel. A smaller value is nearer and passes the
     * test.
     */
    private float[] depthBuffer;
    /**
     * When set, spans skip the depth test and never touch depthBuffer.
     */
    private boolean directWrite;

    private int state = 0;
    boolean clipEnabled;
    /**
     * Exclusive right bound for spans. It is used only when clipEnabled is set.
     */
    int clipRight;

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
}
