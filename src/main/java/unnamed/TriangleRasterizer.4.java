package unnamed;

// Triangle rasterizer
final class TriangleRasterizer {

    // --- Fields ---
    private int textureWidth;
    boolean enabled;
    private Object[] attributes;
    int alpha;
    private float[] depthBuffer;
    private int fogColor;
    private boolean alphaEnabled;
    boolean clipEnabled;
    private int[] texture;
    private int alphaMode;
    private float depthScale;
    int clipRight;
    private boolean tiled;
    private int textureMask;

    final void drawTexturedPolygon(float x1, float y1, float r1, float x2, float y2, float r2,
                              float x3, float y3, float r3, float g1, float b1, float a1,
                              float g2, float b2, float a2, float g3, float b3, float a3,
                              int rgb, int texFlag, int alphaFlag, int useVertexColors,
                              float u1, float v1, float u2, int shade) {
        drawTriangle3(x1, y1, r1, x2, y2, r2, x3, y3, r3, 0);
    }

    private final void drawTexturedSpan(int[] pixels, int[] auxPixels, int offset, int xStart, int xEnd,
                                   float edgeStart, float edgeEnd, float invZ, float invZEnd,
                                   float u, float uEnd, float v, float vEnd,
                                   float fog, float fogEnd, float alphaStart, float alphaEnd,
                                   float red, float redEnd, float green, float greenEnd,
                                   float blue, float blueEnd) {
        // Compute gradients
        float f = 1.0F / (xEnd - xStart);
        // Per-pixel steps come from the unclipped span, so clipping below only moves the start
        // values and the interpolation stays the same.
        float dInvZ = (invZEnd - invZ) * f;
        float dU = (uEnd - u) * f;
        float dV = (vEnd - v) * f;
        float dFog = (fogEnd - fog) * f;
        float dAlpha = (alphaEnd - alphaStart) * f;
        float dRed = (redEnd - red) * f;
        float dGreen = (greenEnd - green) * f;
        float dBlue = (blueEnd - blue) * f;

        if (clipEnabled) {
            // clipRight is an exclusive bound, like xEnd.
            if (xEnd > clipRight) xEnd = clipRight;
            if (xStart < 0) {
                // Subtracting step times a negative xStart advances each value to column 0; for
                // example, xStart = -3 adds 3*dU to u.
                invZ -= dInvZ * xStart;
                u -= dU * xStart;
                v -= dV * xStart;
                fog -= dFog * xStart;
                alphaStart -= dAlpha * xStart;
                red -= dRed * xStart;
                green -= dGreen * xStart;
                blue -= dBlue * xStart;
                xStart = 0;
            }
        }

        // An empty, reversed or fully clipped span draws nothing.
        if (xStart >= xEnd) return;

        int spanWidth = xEnd - xStart;
        int z0 = offset + xStart;

        while (spanWidth-- > 0) {
            // Perspective-correct texture coordinates
            float depth = 1.0F / invZ;
            // The cast truncates toward zero, so values between -1 and 0 land on texel 0.
            int tu = (int) (u * depth * (float) textureWidth);
            // Tiled mode wraps by masking, while otherwise the coordinate is clamped to
            // 0..textureMask.
            if (tiled) {
                tu &= textureMask;
            } else if (tu < 0) {
                tu = 0;
            } else if (tu > textureMask) {
                tu = textureMask;
            }
            int tv = (int) (v * depth * (float) textureWidth);
            if (tiled) {
                tv &= textureMask;
            } else if (tv < 0) {
                tv = 0;
            } else if (tv > textureMask) {
                tv = textureMask;
            }

            // textureWidth is also the row stride, so the texture is indexed as width by width.
            int texel = texture[tu + tv * textureWidth];

            int alphaVal;
            // Mode 2 takes the texel's top byte and mode 1 treats a zero texel as fully
            // transparent. Any other mode uses the interpolated alphaStart.
            if (alphaMode == 2) {
                alphaVal = texel >> 24 & 0xff;
            } else if (alphaMode != 1) {
                alphaVal = (int) alphaStart;
            } else {
                alphaVal = texel == 0 ? 0 : 255;
            }

            // Alpha 0 leaves the pixel untouched but still steps every value below. Alpha 255
            // skips blending.
            if (alphaVal != 0) {
                if (alphaVal != 255) {
                    int rr = (int) (red * (float) (texel >> 16 & 0xff));
                    int gg = (int) (green * (float) (texel >> 8 & 0xff));
                    int bb = (int) (blue * (float) (texel & 0xff));
                    // The shade factors act as 8.8 fixed point: red = 256 with channel 0x80 gives
                    // rr = 0x8000, which packs back to 0x80. Products must stay below 0x10000 to
                    // keep within their byte.
                    int k = 0xff000000 | rr << 8 & 0xff0000 | gg & 0xff00 | (bb >> 8);

                    if (fog != 0.0F) {
                        // Mix the shaded texel with the fog colour
                        int invFog = (int) (255.0F - fog);
                        // Red and blue share one multiply and green gets its own, because each
                        // 8-bit by 8-bit product fits in the 16-bit gap. The weights total 255, so
                        // fog 255 gives fogColor scaled by 255/256.
                        k = (((k & 0xff00ff) * invFog & ~0xff00ff | (k & 0xff00) * invFog & 0xff0000) >>> 8)
                                + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                    }

                    int dest = pixels[z0];
                    int invA = 255 - alphaVal;
                    pixels[z0] = (((dest & 0xff00ff) * invA + (k & 0xff00ff) * alphaVal & ~0xff00ff)
                            + ((dest & 0xff00) * invA + (k & 0xff00) * alphaVal & 0xff0000)) >> 8;
                } else {
                    int rr = (int) (red * (float) (texel >> 16 & 0xff));
                    int gg = (int) (green * (float) (texel >> 8 & 0xff));
                    int bb = (int) (blue * (float) (texel & 0xff));
                    int k2 = 0xff000000 | rr << 8 & 0xff0000 | gg & 0xff00 | (bb >> 8);

                    if (fog != 0.0F) {
                        int invFog = (int) (255.0F - fog);
                        k2 = (((k2 & 0xff00ff) * invFog & ~0xff00ff | (k2 & 0xff00) * invFog & 0xff0000) >>> 8)
                                + (((fogColor & 0xff00ff) * (int) fog & ~0xff00ff
                                | (fogColor & 0xff00) * (int) fog & 0xff0000) >>> 8);
                    }

                    // The opaque path writes the texel with its alpha byte set to 0xff.
                    pixels[z0] = k2;
                }
            }

            z0++;
            invZ += dInvZ;
            u += dU;
            v += dV;
            fog += dFog;
            alphaStart += dAlpha;
            red += dRed;
            green += dGreen;
            blue += dBlue;
        }
    }

    final void setAlphaEnabled(boolean flag) {
        alphaEnabled = flag;
    }

    /**
     * Fills depth for columns rMin up to rMax on the row at px. A new value is written only where
     * it is smaller than the stored one.
     */
    private final void drawDepthSpan(int[] z, int px, int y0, int y1, int rMin, int rMax,
                                float z0, float deptDelta) {
        if (clipEnabled) {
            if (rMax > clipRight) rMax = clipRight;
            if (rMin < 0) rMin = 0;
        }

        if (rMin >= rMax) return;

        // The offset starts one before rMin because every write pre-increments it.
        int startOffset = px + (rMin - 1);
        // Pixels are handled four per pass, with the rest done below. For example, rMin 2 and rMax
        // 13 give 11 pixels, which is two passes plus 3.
        int i = rMax - rMin >> 2;
        // z0 is the depth at column 0. Because z1 is computed after clipping, clipping needs no
        // adjustment here.
        float z1 = z0 + deptDelta * (float) rMin;

        // All depth writes depend on the first flag of the boolean array at attributes[26].
        if (((boolean[]) attributes[26])[0]) {
            if (alpha == 0) {
                // Unrolled by four
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z2;
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z3;
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z4;
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    z1 += deptDelta;
                }
            } else if (alpha == 254) {
                if (rMin == 0 || rMax > clipRight - 1) return;
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                    }
                    z1 += deptDelta;
                }
            } else {
                while (--i >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    float z2 = z1 + deptDelta;
                    startOffset++;
                    if (z2 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z2;
                    }
                    float z3 = z2 + deptDelta;
                    startOffset++;
                    if (z3 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z3;
                    }
                    float z4 = z3 + deptDelta;
                    startOffset++;
                    if (z4 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z4;
                    }
                    z1 = z4 + deptDelta;
                }

                int remaining = rMax - rMin & 3;
                while (--remaining >= 0) {
                    startOffset++;
                    if (z1 < depthBuffer[startOffset]) {
                        depthBuffer[startOffset] = z1;
                    }
                    z1 += deptDelta;
                }
            }
        }
    }

}
