package unnamed;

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
final class TriangleRasterizer {

    private int[] pixels2;
    private Object[] attributes;
    int alpha;
    private float[] depthBuffer;

    private int cursor = 0;
    boolean clipEnabled;
    private float depthScale2;
    int clipRight;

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

    final void drawQuadrilateral(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float z1, float z2, float z3, float z4) {
        fillTriangle4(x1, y1, x2, y2, x3, y3, x4, y4, z1, 0);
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

}
