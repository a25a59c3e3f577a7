package unnamed;

/**
 * Rasterizes triangles row by row into pixels, locating each row through rowOffsets and stepping
 * down by rowStride; clipMax bounds the bottom.
 */
final class TriangleRasterizer {

	private int cachedKey = -1;
	private int textureSize;
	boolean active;
	int clipMax;
	int[] rowOffsets;
	private float[] depthBuffer;
	private int fogColor;
	private int[] pixels;
	private int rowStride;
	float brightness;
	private int[] texture;
	private int alphaMode;
	private Object[] stages;
	private boolean textureBlend;
	private int textureMask;

	/**
	 * Draws a perspective-correct textured, fogged and vertex-coloured triangle. Every per-vertex
	 * attribute must be moved together with its vertex, or the attributes end up on the wrong
	 * corner.
	 */
	final void drawTexturedTriangle(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, float w1, float w2, float w3, float u1, float u2, float u3, float v1, float v2, float v3,
			int color1, int color2, int color3, int fogColor, float fog1, float fog2, float fog3, int textureId) {
		if(textureId != cachedKey) {
			texture = TextureStore.getPixels(stages, textureId);
			if(texture == null) {
				// no texture available: fall back to a fogged gouraud triangle
				drawGouraudTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3,
						Colors.blendFog(fogColor, (byte) 79, fog1, color1),
						Colors.blendFog(fogColor, (byte) 95, fog2, color2),
						Colors.blendFog(fogColor, (byte) 92, fog3, color3));
				return;
			}
			// Low-detail textures are 64 texels wide; otherwise the size comes from the stage
			// table.
			textureSize = TextureStore.isLowDetail(stages, textureId) ? 64 : ((int[]) stages[1])[11] * 1735412251;
			// This works as a wrap mask only while textureSize is a power of two; for example, 64
			// gives 63.
			textureMask = textureSize - 1;
			alphaMode = TextureStore.getAlphaMode(stages, textureId);
			textureBlend = TextureStore.isBlended(stages, textureId);
		}
		// This is stored before any rows are drawn because the scanlines read the field, not the
		// parameter.
		this.fogColor = fogColor;
		// make vertex 1 the topmost one
		if(!(y1 <= y2) || !(y1 <= y3)) {
			// Only vertex 1 is sorted to the top; vertices 2 and 3 keep their order, and the
			// branch on y2 < y3 later decides which one is the middle vertex.
			if(y2 <= y3) {
				float tmpX = x1;
				x1 = x2;
				x2 = tmpX;
				float tmpY = y1;
				y1 = y2;
				y2 = tmpY;
				float tmpZ = z1;
				z1 = z2;
				z2 = tmpZ;
				float tmpU = u1;
				u1 = u2;
				u2 = tmpU;
				float tmpV = v1;
				v1 = v2;
				v2 = tmpV;
				float tmpW = w1;
				w1 = w2;
				w2 = tmpW;
				float tmpFog = fog1;
				fog1 = fog2;
				fog2 = tmpFog;
				int tmpColor = color1;
				color1 = color2;
				color2 = tmpColor;
			} else {
				float tmpX = x1;
				x1 = x3;
				x3 = tmpX;
				float tmpY = y1;
				y1 = y3;
				y3 = tmpY;
				float tmpZ = z1;
				z1 = z3;
				z3 = tmpZ;
				float tmpU = u1;
				u1 = u3;
				u3 = tmpU;
				float tmpV = v1;
				v1 = v3;
				v3 = tmpV;
				float tmpW = w1;
				w1 = w3;
				w3 = tmpW;
				float tmpFog = fog1;
				fog1 = fog3;
				fog3 = tmpFog;
				int tmpColor = color1;
				color1 = color3;
				color3 = tmpColor;
			}
		}
		// u/w, v/w and 1/w vary linearly in screen space, unlike u and v, so these are the values
		// that get stepped per row.
		float uw1 = u1 / w1;
		float uw2 = u2 / w2;
		float uw3 = u3 / w3;
		float vw1 = v1 / w1;
		float vw2 = v2 / w2;
		float vw3 = v3 / w3;
		float invZ1 = 1.0F / z1;
		float invZ2 = 1.0F / z2;
		float invZ3 = 1.0F / z3;
		float invW1 = 1.0F / w1;
		float invW2 = 1.0F / w2;
		float invW3 = 1.0F / w3;
		// The packed ARGB channels are unpacked to floats in 0..255 so that each channel can be
		// interpolated on its own.
		float alpha1 = color1 >> 24 & 0xff;
		float alpha2 = color2 >> 24 & 0xff;
		float alpha3 = color3 >> 24 & 0xff;
		float red1 = color1 >> 16 & 0xff;
		float red2 = color2 >> 16 & 0xff;
		float red3 = color3 >> 16 & 0xff;
		float green1 = color1 >> 8 & 0xff;
		float green2 = color2 >> 8 & 0xff;
		float green3 = color3 >> 8 & 0xff;
		float blue1 = color1 & 0xff;
		float blue2 = color2 & 0xff;
		float blue3 = color3 & 0xff;
		// These are per-row gradients along edge 1-2. They stay 0 for a horizontal edge, because
		// dividing by a zero height would give infinity or NaN.
		float dx12 = 0.0F;
		float dInvZ12 = 0.0F;
		float dInvW12 = 0.0F;
		float dUw12 = 0.0F;
		float dVw12 = 0.0F;
		float dFog12 = 0.0F;
		float dAlpha12 = 0.0F;
		float dRed12 = 0.0F;
		float dGreen12 = 0.0F;
		float dBlue12 = 0.0F;
		if(y2 != y1) {
			float dy12 = y2 - y1;
			dx12 = (x2 - x1) / dy12;
			dInvZ12 = (invZ2 - invZ1) / dy12;
			dInvW12 = (invW2 - invW1) / dy12;
			dUw12 = (uw2 - uw1) / dy12;
			dVw12 = (vw2 - vw1) / dy12;
			dFog12 = (fog2 - fog1) / dy12;
			dAlpha12 = (alpha2 - alpha1) / dy12;
			dRed12 = (red2 - red1) / dy12;
			dGreen12 = (green2 - green1) / dy12;
			dBlue12 = (blue2 - blue1) / dy12;
		}
		float dx23 = 0.0F;
		float dInvZ23 = 0.0F;
		float dInvW23 = 0.0F;
		float dUw23 = 0.0F;
		float dVw23 = 0.0F;
		float dFog23 = 0.0F;
		float dAlpha23 = 0.0F;
		float dRed23 = 0.0F;
		float dGreen23 = 0.0F;
		float dBlue23 = 0.0F;
		if(y3 != y2) {
			float dy23 = y3 - y2;
			dx23 = (x3 - x2) / dy23;
			dInvZ23 = (invZ3 - invZ2) / dy23;
			dInvW23 = (invW3 - invW2) / dy23;
			dUw23 = (uw3 - uw2) / dy23;
			dVw23 = (vw3 - vw2) / dy23;
			dFog23 = (fog3 - fog2) / dy23;
			dAlpha23 = (alpha3 - alpha2) / dy23;
			dRed23 = (red3 - red2) / dy23;
			dGreen23 = (green3 - green2) / dy23;
			dBlue23 = (blue3 - blue2) / dy23;
		}
		float dx31 = 0.0F;
		float dInvZ31 = 0.0F;
		float dInvW31 = 0.0F;
		float dUw31 = 0.0F;
		float dVw31 = 0.0F;
		float dFog31 = 0.0F;
		float dAlpha31 = 0.0F;
		float dRed31 = 0.0F;
		float dGreen31 = 0.0F;
		float dBlue31 = 0.0F;
		if(y1 != y3) {
			// Both the numerator and dy31 run from vertex 3 to vertex 1, so the result is still a
			// change per row going down.
			float dy31 = y1 - y3;
			dx31 = (x1 - x3) / dy31;
			dInvZ31 = (invZ1 - invZ3) / dy31;
			dInvW31 = (invW1 - invW3) / dy31;
			dUw31 = (uw1 - uw3) / dy31;
			dVw31 = (vw1 - vw3) / dy31;
			dFog31 = (fog1 - fog3) / dy31;
			dAlpha31 = (alpha1 - alpha3) / dy31;
			dRed31 = (red1 - red3) / dy31;
			dGreen31 = (green1 - green3) / dy31;
			dBlue31 = (blue1 - blue3) / dy31;
		}
		// Vertex 1 is topmost, so if it is at or below clipMax nothing is visible. The gradients
		// were computed before this clamp, so clamping y2 and y3 does not distort the slopes.
		if(y1 >= clipMax) {
			return;
		}
		if(y2 > clipMax) {
			y2 = clipMax;
		}
		if(y3 > clipMax) {
			y3 = clipMax;
		}
		// If y2 < y3, vertex 2 is the middle vertex. Otherwise, including when they are equal,
		// vertex 3 is.
		if(y2 < y3) {
			float xLong = x1;
			float invZLong = invZ1;
			float invWLong = invW1;
			float uwLong = uw1;
			float vwLong = vw1;
			float fogLong = fog1;
			float alphaLong = alpha1;
			float redLong = red1;
			float greenLong = green1;
			float blueLong = blue1;
			// This slides both edges from vertex 1 down to row 0. For example, with y1 = -3 and
			// dx12 = 2, x1 moves right by 6.
			if(y1 < 0.0F) {
				x1 -= dx12 * y1;
				xLong -= dx31 * y1;
				invZ1 -= dInvZ12 * y1;
				invZLong -= dInvZ31 * y1;
				invW1 -= dInvW12 * y1;
				invWLong -= dInvW31 * y1;
				uw1 -= dUw12 * y1;
				uwLong -= dUw31 * y1;
				vw1 -= dVw12 * y1;
				vwLong -= dVw31 * y1;
				fog1 -= dFog12 * y1;
				fogLong -= dFog31 * y1;
				alpha1 -= dAlpha12 * y1;
				alphaLong -= dAlpha31 * y1;
				red1 -= dRed12 * y1;
				redLong -= dRed31 * y1;
				green1 -= dGreen12 * y1;
				greenLong -= dGreen31 * y1;
				blue1 -= dBlue12 * y1;
				blueLong -= dBlue31 * y1;
				y1 = 0.0F;
			}
			// Vertex 2 is moved along edge 2-3 to row 0, which leaves the upper section with no
			// rows to draw.
			if(y2 < 0.0F) {
				x2 -= dx23 * y2;
				invZ2 -= dInvZ23 * y2;
				invW2 -= dInvW23 * y2;
				uw2 -= dUw23 * y2;
				vw2 -= dVw23 * y2;
				fog2 -= dFog23 * y2;
				alpha2 -= dAlpha23 * y2;
				red2 -= dRed23 * y2;
				green2 -= dGreen23 * y2;
				blue2 -= dBlue23 * y2;
				y2 = 0.0F;
			}
			// Edge 3-1 is the left edge when its slope is smaller than edge 1-2's slope. With a
			// flat top, the edges instead converge, so the left edge is the one with the larger
			// slope.
			if(y1 != y2 && dx31 < dx12 || y1 == y2 && dx31 > dx23) {
				// Row bounds are rounded to the nearest row. For example, y1 = 2.4 and y2 = 7.6
				// give rows 2 through 7, which is 6 rows.
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y2 + 0.5F);
				float lowerCount = (int) (y3 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				// The pre-decrement means the loop runs exactly upperCount times; a zero or
				// negative count draws nothing.
				while((upperCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) xLong, (int) x1, invZLong, invZ1, invWLong, invW1,
							uwLong, uw1, vwLong, vw1, fogLong, fog1, alphaLong, alpha1, redLong, red1, greenLong, green1,
							blueLong, blue1);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				// The lower section keeps the edge 3-1 interpolants running and switches the short
				// side to edge 2-3 from vertex 2.
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) xLong, (int) x2, invZLong, invZ2, invWLong, invW2,
							uwLong, uw2, vwLong, vw2, fogLong, fog2, alphaLong, alpha2, redLong, red2, greenLong, green2,
							blueLong, blue2);
					x2 += dx23;
					xLong += dx31;
					invZ2 += dInvZ23;
					invZLong += dInvZ31;
					invW2 += dInvW23;
					invWLong += dInvW31;
					uw2 += dUw23;
					uwLong += dUw31;
					vw2 += dVw23;
					vwLong += dVw31;
					fog2 += dFog23;
					fogLong += dFog31;
					alpha2 += dAlpha23;
					alphaLong += dAlpha31;
					red2 += dRed23;
					redLong += dRed31;
					green2 += dGreen23;
					greenLong += dGreen31;
					blue2 += dBlue23;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
			} else {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y2 + 0.5F);
				float lowerCount = (int) (y3 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) x1, (int) xLong, invZ1, invZLong, invW1, invWLong,
							uw1, uwLong, vw1, vwLong, fog1, fogLong, alpha1, alphaLong, red1, redLong, green1, greenLong,
							blue1, blueLong);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) x2, (int) xLong, invZ2, invZLong, invW2, invWLong,
							uw2, uwLong, vw2, vwLong, fog2, fogLong, alpha2, alphaLong, red2, redLong, green2, greenLong,
							blue2, blueLong);
					x2 += dx23;
					xLong += dx31;
					invZ2 += dInvZ23;
					invZLong += dInvZ31;
					invW2 += dInvW23;
					invWLong += dInvW31;
					uw2 += dUw23;
					uwLong += dUw31;
					vw2 += dVw23;
					vwLong += dVw31;
					fog2 += dFog23;
					fogLong += dFog31;
					alpha2 += dAlpha23;
					alphaLong += dAlpha31;
					red2 += dRed23;
					redLong += dRed31;
					green2 += dGreen23;
					greenLong += dGreen31;
					blue2 += dBlue23;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
			}
		} else {
			// This mirrors the branch above with vertex 3 as the middle vertex: edge 1-2 is the
			// long edge, and edge 3-1 ends at the middle row.
			float xLong = x1;
			float invZLong = invZ1;
			float invWLong = invW1;
			float uwLong = uw1;
			float vwLong = vw1;
			float fogLong = fog1;
			float alphaLong = alpha1;
			float redLong = red1;
			float greenLong = green1;
			float blueLong = blue1;
			if(y1 < 0.0F) {
				x1 -= dx12 * y1;
				xLong -= dx31 * y1;
				invZ1 -= dInvZ12 * y1;
				invZLong -= dInvZ31 * y1;
				invW1 -= dInvW12 * y1;
				invWLong -= dInvW31 * y1;
				uw1 -= dUw12 * y1;
				uwLong -= dUw31 * y1;
				vw1 -= dVw12 * y1;
				vwLong -= dVw31 * y1;
				fog1 -= dFog12 * y1;
				fogLong -= dFog31 * y1;
				alpha1 -= dAlpha12 * y1;
				alphaLong -= dAlpha31 * y1;
				red1 -= dRed12 * y1;
				redLong -= dRed31 * y1;
				green1 -= dGreen12 * y1;
				greenLong -= dGreen31 * y1;
				blue1 -= dBlue12 * y1;
				blueLong -= dBlue31 * y1;
				y1 = 0.0F;
			}
			// Vertex 3 is moved along edge 2-3 to row 0. dx23 is still a change per downward row
			// even though y3 is above y2.
			if(y3 < 0.0F) {
				x3 -= dx23 * y3;
				invZ3 -= dInvZ23 * y3;
				invW3 -= dInvW23 * y3;
				uw3 -= dUw23 * y3;
				vw3 -= dVw23 * y3;
				fog3 -= dFog23 * y3;
				alpha3 -= dAlpha23 * y3;
				red3 -= dRed23 * y3;
				green3 -= dGreen23 * y3;
				blue3 -= dBlue23 * y3;
				y3 = 0.0F;
			}
			// With a flat top (y1 == y3), edge 2-3 starts at x3 and is the left edge when it
			// converges toward edge 1-2, meaning its slope is larger.
			if(y1 != y3 && dx31 < dx12 || y1 == y3 && dx23 > dx12) {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y3 + 0.5F);
				float lowerCount = (int) (y2 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) xLong, (int) x1, invZLong, invZ1, invWLong, invW1,
							uwLong, uw1, vwLong, vw1, fogLong, fog1, alphaLong, alpha1, redLong, red1, greenLong, green1,
							blueLong, blue1);
					x1 += dx12;
					xLong += dx31;
					invZ1 += dInvZ12;
					invZLong += dInvZ31;
					invW1 += dInvW12;
					invWLong += dInvW31;
					uw1 += dUw12;
					uwLong += dUw31;
					vw1 += dVw12;
					vwLong += dVw31;
					fog1 += dFog12;
					fogLong += dFog31;
					alpha1 += dAlpha12;
					alphaLong += dAlpha31;
					red1 += dRed12;
					redLong += dRed31;
					green1 += dGreen12;
					greenLong += dGreen31;
					blue1 += dBlue12;
					blueLong += dBlue31;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					// Below the middle vertex, edge 2-3 from vertex 3 replaces edge 3-1, while
					// edge 1-2 continues from where the upper section stopped.
					drawScanline(pixels, texture, (int) offset, (int) x3, (int) x1, invZ3, invZ1, invW3, invW1, uw3, uw1,
							vw3, vw1, fog3, fog1, alpha3, alpha1, red3, red1, green3, green1, blue3, blue1);
					x3 += dx23;
					x1 += dx12;
					invZ3 += dInvZ23;
					invZ1 += dInvZ12;
					invW3 += dInvW23;
					invW1 += dInvW12;
					uw3 += dUw23;
					uw1 += dUw12;
					vw3 += dVw23;
					vw1 += dVw12;
					fog3 += dFog23;
					fog1 += dFog12;
					alpha3 += dAlpha23;
					alpha1 += dAlpha12;
					red3 += dRed23;
					red1 += dRed12;
					green3 += dGreen23;
					green1 += dGreen12;
					blue3 += dBlue23;
					blue1 += dBlue12;
					offset += (float) rowStride;
				}
			} else {
				float firstRow = (int) (y1 + 0.5F);
				float midRow = (int) (y3 + 0.5F);
				float lowerCount = (int) (y2 + 0.5F) - midRow;
				float upperCount = midRow - firstRow;
				float offset = rowOffsets[(int) firstRow];
				while((upperCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) x1, (int) xLong, invZ1, invZLong, invW1, invWLong,
							uw1, uwLong, vw1, vwLong, fog1, fogLong, alpha1, alphaLong, red1, redLong, green1, greenLong,
							blue1, blueLong);
					xLong += dx31;
					x1 += dx12;
					invZLong += dInvZ31;
					invZ1 += dInvZ12;
					invWLong += dInvW31;
					invW1 += dInvW12;
					uwLong += dUw31;
					uw1 += dUw12;
					vwLong += dVw31;
					vw1 += dVw12;
					fogLong += dFog31;
					fog1 += dFog12;
					alphaLong += dAlpha31;
					alpha1 += dAlpha12;
					redLong += dRed31;
					red1 += dRed12;
					greenLong += dGreen31;
					green1 += dGreen12;
					blueLong += dBlue31;
					blue1 += dBlue12;
					offset += (float) rowStride;
				}
				while((lowerCount -= 1.0F) >= 0.0F) {
					drawScanline(pixels, texture, (int) offset, (int) x1, (int) x3, invZ1, invZ3, invW1, invW3, uw1, uw3,
							vw1, vw3, fog1, fog3, alpha1, alpha3, red1, red3, green1, green3, blue1, blue3);
					x1 += dx12;
					x3 += dx23;
					invZ1 += dInvZ12;
					invZ3 += dInvZ23;
					invW1 += dInvW12;
					invW3 += dInvW23;
					uw1 += dUw12;
					uw3 += dUw23;
					vw1 += dVw12;
					vw3 += dVw23;
					fog1 += dFog12;
					fog3 += dFog23;
					alpha1 += dAlpha12;
					alpha3 += dAlpha23;
					red1 += dRed12;
					red3 += dRed23;
					green1 += dGreen12;
					green3 += dGreen23;
					blue1 += dBlue12;
					blue3 += dBlue23;
					offset += (float) rowStride;
				}
			}
		}
	}

	/**
	 * This ignores the colours and passes 0 to fillTriangle. The flat variants below likewise drop
	 * w, texture, fog and colour.
	 */
	final void drawGouraudTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, int color1, int color2, int color3) {
		fillTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}

	final void drawPerspectiveTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1,
			float z2, float z3, float w1, float w2, float w3) {
		fillTriangle2(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}

	final void drawTexturedTriangleFlat(float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2,
			float z3, float w1, float w2, float w3, float u1, float u2, float u3, float v1, float v2, float v3,
			int color1, int color2, int color3, int fogColor, float fog1, float fog2, float fog3, int textureId) {
		fillDepthTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, 0);
	}
}
