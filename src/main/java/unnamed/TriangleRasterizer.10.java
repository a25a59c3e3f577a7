package unnamed;

/**
 * Rasterizes one horizontal span into a row of packed 32-bit pixels. The low 24 bits hold three
 * 8-bit colour channels and the top byte is combined separately. A non-zero alpha blends new
 * colour over the existing pixel.
 */
final class TriangleRasterizer {

    boolean                  batchMode;
    private Object[]         attributes;
    boolean                  clipMax;
    float                    originY;
    int                      clippingTest;

    private int              cursor = 0;
    private int              rowStride;
    int                      alpha;
    int                      fogColor;
    int[]                    pixels;
    float                    offsetX;
    private float[]          depthBuffer;
    float                    stepY;
    private int              cachedId;
    float                    fogAmount;
    private boolean          wireframe;
    private int[]            cache;
    private int[]            rowOffsets;
    private int              alphaPackedTimes256;
    private boolean          directWrite;
    private float            bias;

    /**
     * Fills columns startX up to, but not including, stopX at address + column. The colour for
     * each column comes from ColorTable.moduloFacePalette, indexed by startT as it advances by
     * gradient per column.
     */
    private final void texture(int[] output, int address, int modulo, int border, int startX, int stopX, float startT, float gradient, float baseOffset, float invertedDepth) {

        // Clamping happens only when clipMax is set. Otherwise the caller must pass columns that
        // lie inside output.
        if (clipMax) {
            if (stopX > clippingTest) stopX = clippingTest;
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

            if (batchMode) {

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
                        final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];
                        startT += step;

                        output[++cursor] = color;
                        output[++cursor] = color;
                        output[++cursor] = color;
                        output[++cursor] = color;

                    } while (--regions > 0);

                    // The leftover 0 to 3 pixels share one lookup at T after the last group step.
                    int remainer = (stopX - startX) & 3;

                    if (remainer > 0) {

                        final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];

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

                        final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];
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

                        final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];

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

                        output[++cursor] = ColorTable.moduloFacePalette[((int) startT) & 65535];

                        startT += gradient;

                    } while (--remainer > 0);
                } else {

                    final int alpha1 = alpha;
                    final int alpha2 = 256 - alpha;

                    do {

                        final int  color   = ColorTable.moduloFacePalette[((int) startT) & 65535];

                        final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                        output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                        startT += gradient;

                    } while (--remainer > 0);
                }
            }
        } else if (batchMode) {

            int regions = (stopX - startX) >> 2;
            final float step = gradient * 4.0F;

            if (alpha == 0) {

                if (regions > 0) do {

                    final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];
                    startT += step;

                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;
                    output[++cursor] = color;

                } while (--regions > 0);

                int remainer = (stopX - startX) & 3;

                if (remainer > 0) {

                    final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];

                    do {
                        output[++cursor] = color;
                    } while (--remainer > 0);
                }
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                if (regions > 0) do {

                    final int color = ColorTable.moduloFacePalette[((int) startT) & 65535];
                    startT += step;

                    final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);
                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                } while (--regions > 0);

                int remainer = (stopX - startX) & 3;

                if (remainer > 0) {

                    final int  color   = ColorTable.moduloFacePalette[((int) startT) & 65535];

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

                    output[++cursor] = ColorTable.moduloFacePalette[((int) startT) & 65535];

                    startT += gradient;

                } while (--remainer > 0);
            } else {

                final int alpha1 = alpha;
                final int alpha2 = 256 - alpha;

                do {

                    final int  color   = ColorTable.moduloFacePalette[((int) startT) & 65535];

                    final int blended = (((color & 16711935) * alpha2 >> 8) & 16711935) + (((color & 65280) * alpha2 >> 8) & 65280);

                    output[++cursor] = (alpha2 | output[cursor] >> 24) << 24 | blended + (((output[cursor] & 16711935) * alpha1 >> 8) & 16711935) + (((output[cursor] & 65280) * alpha1 >> 8) & 65280);

                    startT += gradient;

                } while (--remainer > 0);
            }
        }
    }

    /**
     * Fills the span with the constant colour passed as modulo. It applies the same clamping and
     * empty-span rules as texture. With alpha 254 it shifts pixels instead of painting.
     */
    private final void fill(int[] output, int address, int modulo, int border, int startX, int stopX, float startT, float gradient) {

        if (clipMax) {
            if (stopX > clippingTest) stopX = clippingTest;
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
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = modulo;
            } else if (alpha == 254) {

                // The first shift writes one column left of startX. The method therefore returns
                // without writing when the span starts at column 0, and also when stopX is greater
                // than clippingTest - 1.
                if (startX == 0 || stopX > (clippingTest - 1)) return;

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
                final int blended = (((modulo & 16711935) * alpha2 >> 8) & 16711935) + (((modulo & 65280) * alpha2 >> 8) & 65280);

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
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                    output[++cursor] = modulo;
                }

                for (int remainer = (stopX - startX) & 3; --remainer >= 0;)
                    output[++cursor] = modulo;
            } else if (alpha == 254) {

                if (startX == 0 || stopX > (clippingTest - 1)) return;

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

                final int blended = (((modulo & 16711935) * alpha2 >> 8) & 16711935) + (((modulo & 65280) * alpha2 >> 8) & 65280);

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

}
