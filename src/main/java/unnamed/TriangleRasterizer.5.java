package unnamed;

/**
 * Rasterizes triangles row by row into pixels, using rowOffsets, rowStride and clipMax for rows
 * and stages for texture lookups.
 */
final class TriangleRasterizer {
	private int[] pixels2;

	private float shade;
	private int cachedKey = -1;
	private int textureWidth;

	boolean additive;
	private int cursor2 = 0;
	private int cachedId;

	int clipMax;

	int[] rowOffsets;

	private float[] depthBuffer;
	private int fogColor;

	private int[] cache;
	private int[] pixels;

	private int rowStride;
	private float bias;
	private int cursor = 0;

	private int[] texture;
	private int colorStart;
	private int alphaMode;
	private Object[] stages;
	private int activeTexture;
	private float depthScale2;
	private int keyC;
	private int textureMask;

	/**
	 * Vertices may arrive in any order. Per edge and per row, it linearly steps x, 1/w, 1/s, uw/s,
	 * vw/s, lum and the four color bytes of each vertex.
	 */
	final void rasterizeTriangle(float yA, float yB, float yC, float xA, float xB, float xC,
			float wA, float wB, float wC, float sA, float sB, float sC,
			float uwA, float uwB, float uwC, float vwA, float vwB, float vwC,
			int colorA, int colorB, int colorC, int fog, float lumA, float lumB, float lumC,
			int tex0, float bias, int tex1, float shade, int tex2, float depthScale) {
		// This is set before any early return, so the fallback paths also update fogColor.
		this.fogColor = fog;
		// bring the topmost vertex into slot A
		if (!(yA <= yB) || !(yA <= yC)) {
			if (yB <= yC) {
				float tmp = xA;
				xA = xB;
				xB = tmp;
				tmp = yA;
				yA = yB;
				yB = tmp;
				tmp = wA;
				wA = wB;
				wB = tmp;
				tmp = sA;
				sA = sB;
				sB = tmp;
				tmp = uwA;
				uwA = uwB;
				uwB = tmp;
				tmp = vwA;
				vwA = vwB;
				vwB = tmp;
				tmp = lumA;
				lumA = lumB;
				lumB = tmp;
				tmp = bias;
				bias = shade;
				shade = tmp;
				int tmpInt = colorA;
				colorA = colorB;
				colorB = tmpInt;
				tmpInt = tex0;
				tex0 = tex1;
				tex1 = tmpInt;
			} else {
				float tmp = xA;
				xA = xC;
				xC = tmp;
				tmp = yA;
				yA = yC;
				yC = tmp;
				tmp = wA;
				wA = wC;
				wC = tmp;
				tmp = sA;
				sA = sC;
				sC = tmp;
				tmp = uwA;
				uwA = uwC;
				uwC = tmp;
				tmp = vwA;
				vwA = vwC;
				vwC = tmp;
				tmp = lumA;
				lumA = lumC;
				lumC = tmp;
				tmp = bias;
				bias = depthScale;
				depthScale = tmp;
				int tmpInt = colorA;
				colorA = colorC;
				colorC = tmpInt;
				tmpInt = tex0;
				tex0 = tex2;
				tex2 = tmpInt;
			}
		}

		// fall back to an untextured triangle when a texture is not available
		if (tex0 != cachedKey) {
			// The lookup runs only when tex0 differs from cachedKey. Otherwise texture,
			// textureWidth, textureMask and alphaMode keep their earlier values.
			this.texture = CacheTable.getTexturePixels(this.stages, tex0);
			if (this.texture == null) {
				this.drawTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC,
						FixedMath.shadeColor(fog, (byte) 18, lumA, colorA),
						FixedMath.shadeColor(fog, (byte) 34, lumB, colorB),
						FixedMath.shadeColor(fog, (byte) 37, lumC, colorC));
				return;
			}

			this.textureWidth = CacheTable.isSmallTexture(this.stages, tex0) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// width - 1 works as a wrap mask only for a power-of-two width; for example, 64 gives
			// 63.
			this.textureMask = this.textureWidth - 1;
			this.alphaMode = CacheTable.getAlphaMode(this.stages, tex0);
		}

		// bias, shade and depthScale2 are stored only after the lookup before them succeeds, so an
		// early fallback leaves the later ones unchanged.
		this.bias = bias;
		if (tex1 != cachedId) {
			this.pixels2 = CacheTable.getTexturePixels(this.stages, tex1);
			if (this.pixels2 == null) {
				this.drawTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC,
						FixedMath.shadeColor(fog, (byte) 55, lumA, colorA),
						FixedMath.shadeColor(fog, (byte) 80, lumB, colorB),
						FixedMath.shadeColor(fog, (byte) 30, lumC, colorC));
				return;
			}

			this.colorStart = CacheTable.isSmallTexture(this.stages, tex1) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// Same width-minus-one rule as textureMask.
			this.cursor = this.colorStart - 1;
		}

		this.shade = shade;
		if (tex2 != keyC) {
			this.cache = CacheTable.getTexturePixels(this.stages, tex2);
			if (this.cache == null) {
				// Unlike the other two fallbacks, this one truncates coordinates and depths toward
				// zero with int casts.
				this.drawTriangleInt((int) yA, (int) yB, (int) yC, (int) xA, (int) xB, (int) xC,
						(int) wA, (int) wB, (int) wC,
						FixedMath.shadeColor(fog, (byte) 113, lumA, colorA),
						FixedMath.shadeColor(fog, (byte) 105, lumB, colorB),
						FixedMath.shadeColor(fog, (byte) 74, lumC, colorC));
				return;
			}

			this.cursor2 = CacheTable.isSmallTexture(this.stages, tex2) ? 64 : ((int[]) this.stages[1])[11] * 1735412251;
			// Same width-minus-one rule as textureMask.
			this.activeTexture = this.cursor2 - 1;
		}

		this.depthScale2 = depthScale;
		// These divisions are unguarded. A zero s or w yields Infinity or NaN in every value
		// stepped from it.
		float iuA = uwA / sA;
		float iuB = uwB / sB;
		float iuC = uwC / sC;
		float ivA = vwA / sA;
		float ivB = vwB / sB;
		float ivC = vwC / sC;
		float iiwA = 1.0F / wA;
		float iiwB = 1.0F / wB;
		float iiwC = 1.0F / wC;
		float iisA = 1.0F / sA;
		float iisB = 1.0F / sB;
		float iisC = 1.0F / sC;
		// Each color is split into four 0..255 bytes, and the mask keeps negative ints in range.
		// For example, colorA 0x80FF0000 gives iaR 128, irR 255, igR 0 and ibR 0.
		float iaR = (float) (colorA >> 24 & 255);
		float iaG = (float) (colorB >> 24 & 255);
		float iaB = (float) (colorC >> 24 & 255);
		float irR = (float) (colorA >> 16 & 255);
		float irG = (float) (colorB >> 16 & 255);
		float irB = (float) (colorC >> 16 & 255);
		float igR = (float) (colorA >> 8 & 255);
		float igG = (float) (colorB >> 8 & 255);
		float igB = (float) (colorC >> 8 & 255);
		float ibR = (float) (colorA & 255);
		float ibG = (float) (colorB & 255);
		float ibB = (float) (colorC & 255);
		// in and if start at (1,0,0) and (0,1,0), so once interpolated they give the weight of the
		// post-swap vertex A and of vertex B at each pixel.
		float inR = 1.0F;
		float inG = 0.0F;
		float inB = 0.0F;
		float ifR = 0.0F;
		float ifG = 1.0F;
		float ifB = 0.0F;
		// per-edge gradients along y
		float dyAB = 0.0F;
		float dIwAB = 0.0F;
		float dIsAB = 0.0F;
		float dUAB = 0.0F;
		float dVAB = 0.0F;
		float dLumAB = 0.0F;
		float dAlAB = 0.0F;
		float dRAB = 0.0F;
		float dGAB = 0.0F;
		float dBAB = 0.0F;
		float dNormalAB = 0.0F;
		float dFogAB = 0.0F;
		float dyFor;
		// A flat edge keeps all its gradients at zero instead of dividing by zero.
		if (yB != yA) {
			dyFor = yB - yA;
			dyAB = (xB - xA) / dyFor;
			dIwAB = (iiwB - iiwA) / dyFor;
			dIsAB = (iisB - iisA) / dyFor;
			dUAB = (iuB - iuA) / dyFor;
			dVAB = (ivB - ivA) / dyFor;
			dLumAB = (lumB - lumA) / dyFor;
			dAlAB = (iaG - iaR) / dyFor;
			dRAB = (irG - irR) / dyFor;
			dGAB = (igG - igR) / dyFor;
			dBAB = (ibG - ibR) / dyFor;
			dNormalAB = (inG - inR) / dyFor;
			dFogAB = (ifG - ifR) / dyFor;
		}

		float dyBC = 0.0F;
		float dIwBC = 0.0F;
		float dIsBC = 0.0F;
		float dUBC = 0.0F;
		float dVBC = 0.0F;
		float dLumBC = 0.0F;
		float dAlBC = 0.0F;
		float dRBC = 0.0F;
		float dGBC = 0.0F;
		float dBBC = 0.0F;
		float dNormalBC = 0.0F;
		float dFogBC = 0.0F;
		if (yC != yB) {
			dyFor = yC - yB;
			dyBC = (xC - xB) / dyFor;
			dIwBC = (iiwC - iiwB) / dyFor;
			dIsBC = (iisC - iisB) / dyFor;
			dUBC = (iuC - iuB) / dyFor;
			dVBC = (ivC - ivB) / dyFor;
			dLumBC = (lumC - lumB) / dyFor;
			dAlBC = (iaB - iaG) / dyFor;
			dRBC = (irB - irG) / dyFor;
			dGBC = (igB - igG) / dyFor;
			dBBC = (ibB - ibG) / dyFor;
			dNormalBC = (inB - inG) / dyFor;
			dFogBC = (ifB - ifG) / dyFor;
		}

		float dyCA = 0.0F;
		float dIwCA = 0.0F;
		float dIsCA = 0.0F;
		float dUCA = 0.0F;
		float dVCA = 0.0F;
		float dLumCA = 0.0F;
		float dAlCA = 0.0F;
		float dRCA = 0.0F;
		float dGCA = 0.0F;
		float dBCA = 0.0F;
		float dNormalCA = 0.0F;
		float dFogCA = 0.0F;
		if (yA != yC) {
			dyFor = yA - yC;
			dyCA = (xA - xC) / dyFor;
			dIwCA = (iiwA - iiwC) / dyFor;
			dIsCA = (iisA - iisC) / dyFor;
			dUCA = (iuA - iuC) / dyFor;
			dVCA = (ivA - ivC) / dyFor;
			dLumCA = (lumA - lumC) / dyFor;
			dAlCA = (iaR - iaB) / dyFor;
			dRCA = (irR - irB) / dyFor;
			dGCA = (igR - igB) / dyFor;
			dBCA = (ibR - ibB) / dyFor;
			dNormalCA = (inR - inB) / dyFor;
			dFogCA = (ifR - ifB) / dyFor;
		}

		// yA is the smallest y, so a top vertex at or past clipMax leaves no visible row.
		if (yA >= (float) this.clipMax) {
			return;
		}

		// B and C are clamped only to end the row counts at clipMax. Their gradients were taken
		// before clamping, so the slopes keep the unclipped shape.
		if (yB > (float) this.clipMax) {
			yB = (float) this.clipMax;
		}

		if (yC > (float) this.clipMax) {
			yC = (float) this.clipMax;
		}

		if (yB < yC) {
			// values walked along the long edge A->C
			float edgeX = xA;
			float edgeIw = iiwA;
			float edgeIs = iisA;
			float edgeU = iuA;
			float edgeV = ivA;
			float edgeLum = lumA;
			float edgeAl = iaR;
			float edgeR = irR;
			float edgeG = igR;
			float edgeB = ibR;
			float edgeNormal = inR;
			float edgeFog = ifR;
			// Clips the top by advancing both edges from A by -yA rows, which puts them at row 0.
			// For example, yA = -3 and dyAB = 2 move xA by 6.
			if (yA < 0.0F) {
				xA -= dyAB * yA;
				edgeX -= dyCA * yA;
				iiwA -= dIwAB * yA;
				edgeIw -= dIwCA * yA;
				iisA -= dIsAB * yA;
				edgeIs -= dIsCA * yA;
				iuA -= dUAB * yA;
				edgeU -= dUCA * yA;
				ivA -= dVAB * yA;
				edgeV -= dVCA * yA;
				lumA -= dLumAB * yA;
				edgeLum -= dLumCA * yA;
				iaR -= dAlAB * yA;
				edgeAl -= dAlCA * yA;
				irR -= dRAB * yA;
				edgeR -= dRCA * yA;
				igR -= dGAB * yA;
				edgeG -= dGCA * yA;
				ibR -= dBAB * yA;
				edgeB -= dBCA * yA;
				inR -= dNormalAB * yA;
				edgeNormal -= dNormalCA * yA;
				ifR -= dFogAB * yA;
				edgeFog -= dFogCA * yA;
				yA = 0.0F;
			}

			// B is moved along B->C because rows below B are walked from B toward C.
			if (yB < 0.0F) {
				xB -= dyBC * yB;
				iiwB -= dIwBC * yB;
				iisB -= dIsBC * yB;
				iuB -= dUBC * yB;
				ivB -= dVBC * yB;
				lumB -= dLumBC * yB;
				iaG -= dAlBC * yB;
				irG -= dRBC * yB;
				igG -= dGBC * yB;
				ibG -= dBBC * yB;
				inG -= dNormalBC * yB;
				ifG -= dFogBC * yB;
				yB = 0.0F;
			}

			// Picks which edge goes first in each span. When the top is not flat, the edge with
			// the smaller slope goes first. With a flat top (yA == yB) the A->B gradients are
			// zero, so the long edge is compared against B->C instead.
			if (yA != yB && dyCA < dyAB || yA == yB && dyCA > dyBC) {
				// Rows are counted between rounded y values, so each scanline falls in exactly one
				// loop. For example, yA 2.4, yB 5.6 and yC 9.5 give rows 2..5 in the upper loop (4
				// rows) and 6..9 in the lower loop (4 rows).
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yB + 0.5F);
				float lowerRows = (int) (yC + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				// Only the first row's offset is read from rowOffsets, and each later row adds
				// rowStride. yStart must be a valid index.
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				// Decrement-then-test runs the body exactly upperRows times and skips it when the
				// count is zero or less.
				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xA, edgeIw, iiwA, edgeIs, iisA,
							edgeU, iuA, edgeV, ivA, edgeLum, lumA, edgeAl, iaR,
							edgeR, irR, edgeG, igR, edgeB, ibR, edgeNormal,
							inR, edgeFog, ifR);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xB, edgeIw, iiwB, edgeIs, iisB,
							edgeU, iuB, edgeV, ivB, edgeLum, lumB, edgeAl, iaG,
							edgeR, irG, edgeG, igG, edgeB, ibG, edgeNormal,
							inG, edgeFog, ifG);
					xB += dyBC;
					edgeX += dyCA;
					iiwB += dIwBC;
					edgeIw += dIwCA;
					iisB += dIsBC;
					edgeIs += dIsCA;
					iuB += dUBC;
					edgeU += dUCA;
					ivB += dVBC;
					edgeV += dVCA;
					lumB += dLumBC;
					edgeLum += dLumCA;
					iaG += dAlBC;
					edgeAl += dAlCA;
					irG += dRBC;
					edgeR += dRCA;
					igG += dGBC;
					edgeG += dGCA;
					ibG += dBBC;
					edgeB += dBCA;
					inG += dNormalBC;
					edgeNormal += dNormalCA;
					ifG += dFogBC;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}
			} else {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yB + 0.5F);
				float lowerRows = (int) (yC + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) edgeX, iiwA, edgeIw, iisA, edgeIs,
							iuA, edgeU, ivA, edgeV, lumA, edgeLum, iaR, edgeAl,
							irR, edgeR, igR, edgeG, ibR, edgeB, inR,
							edgeNormal, ifR, edgeFog);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xB, (int) edgeX, iiwB, edgeIw, iisB, edgeIs,
							iuB, edgeU, ivB, edgeV, lumB, edgeLum, iaG, edgeAl,
							irG, edgeR, igG, edgeG, ibG, edgeB, inG,
							edgeNormal, ifG, edgeFog);
					xB += dyBC;
					edgeX += dyCA;
					iiwB += dIwBC;
					edgeIw += dIwCA;
					iisB += dIsBC;
					edgeIs += dIsCA;
					iuB += dUBC;
					edgeU += dUCA;
					ivB += dVBC;
					edgeV += dVCA;
					lumB += dLumBC;
					edgeLum += dLumCA;
					iaG += dAlBC;
					edgeAl += dAlCA;
					irG += dRBC;
					edgeR += dRCA;
					igG += dGBC;
					edgeG += dGCA;
					ibG += dBBC;
					edgeB += dBCA;
					inG += dNormalBC;
					edgeNormal += dNormalCA;
					ifG += dFogBC;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}
			}
		} else {
			// values walked along the edge A->C
			float edgeX = xA;
			float edgeIw = iiwA;
			float edgeIs = iisA;
			float edgeU = iuA;
			float edgeV = ivA;
			float edgeLum = lumA;
			float edgeAl = iaR;
			float edgeR = irR;
			float edgeG = igR;
			float edgeB = ibR;
			float edgeNormal = inR;
			float edgeFog = ifR;
			if (yA < 0.0F) {
				xA -= dyAB * yA;
				edgeX -= dyCA * yA;
				iiwA -= dIwAB * yA;
				edgeIw -= dIwCA * yA;
				iisA -= dIsAB * yA;
				edgeIs -= dIsCA * yA;
				iuA -= dUAB * yA;
				edgeU -= dUCA * yA;
				ivA -= dVAB * yA;
				edgeV -= dVCA * yA;
				lumA -= dLumAB * yA;
				edgeLum -= dLumCA * yA;
				iaR -= dAlAB * yA;
				edgeAl -= dAlCA * yA;
				irR -= dRAB * yA;
				edgeR -= dRCA * yA;
				igR -= dGAB * yA;
				edgeG -= dGCA * yA;
				ibR -= dBAB * yA;
				edgeB -= dBCA * yA;
				inR -= dNormalAB * yA;
				edgeNormal -= dNormalCA * yA;
				ifR -= dFogAB * yA;
				edgeFog -= dFogCA * yA;
				yA = 0.0F;
			}

			// C is moved along B->C because, with C as the middle vertex, the lower half walks
			// from C toward B.
			if (yC < 0.0F) {
				xC -= dyBC * yC;
				iiwC -= dIwBC * yC;
				iisC -= dIsBC * yC;
				iuC -= dUBC * yC;
				ivC -= dVBC * yC;
				lumC -= dLumBC * yC;
				iaB -= dAlBC * yC;
				irB -= dRBC * yC;
				igB -= dGBC * yC;
				ibB -= dBBC * yC;
				inB -= dNormalBC * yC;
				ifB -= dFogBC * yC;
				yC = 0.0F;
			}

			// The same choice for when C is the middle vertex. With yA == yC the A->C gradients
			// are zero, so B->C is compared against A->B.
			if (yA != yC && dyCA < dyAB || yA == yC && dyBC > dyAB) {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yC + 0.5F);
				float lowerRows = (int) (yB + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) edgeX, (int) xA, edgeIw, iiwA, edgeIs, iisA,
							edgeU, iuA, edgeV, ivA, edgeLum, lumA, edgeAl, iaR,
							edgeR, irR, edgeG, igR, edgeB, ibR, edgeNormal,
							inR, edgeFog, ifR);
					xA += dyAB;
					edgeX += dyCA;
					iiwA += dIwAB;
					edgeIw += dIwCA;
					iisA += dIsAB;
					edgeIs += dIsCA;
					iuA += dUAB;
					edgeU += dUCA;
					ivA += dVAB;
					edgeV += dVCA;
					lumA += dLumAB;
					edgeLum += dLumCA;
					iaR += dAlAB;
					edgeAl += dAlCA;
					irR += dRAB;
					edgeR += dRCA;
					igR += dGAB;
					edgeG += dGCA;
					ibR += dBAB;
					edgeB += dBCA;
					inR += dNormalAB;
					edgeNormal += dNormalCA;
					ifR += dFogAB;
					edgeFog += dFogCA;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					// Below C, each span runs between the C->B edge and the still-running A->B
					// edge.
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xC, (int) xA, iiwC, iiwA, iisC, iisA,
							iuC, iuA, ivC, ivA, lumC, lumA, iaB, iaR,
							irB, irR, igB, igR, ibB, ibR, inB,
							inR, ifB, ifR);
					xC += dyBC;
					xA += dyAB;
					iiwC += dIwBC;
					iiwA += dIwAB;
					iisC += dIsBC;
					iisA += dIsAB;
					iuC += dUBC;
					iuA += dUAB;
					ivC += dVBC;
					ivA += dVAB;
					lumC += dLumBC;
					lumA += dLumAB;
					iaB += dAlBC;
					iaR += dAlAB;
					irB += dRBC;
					irR += dRAB;
					igB += dGBC;
					igR += dGAB;
					ibB += dBBC;
					ibR += dBAB;
					inB += dNormalBC;
					inR += dNormalAB;
					ifB += dFogBC;
					ifR += dFogAB;
					rowOffset += (float) this.rowStride;
				}
			} else {
				float yStart = (int) (yA + 0.5F);
				float yMid = (int) (yC + 0.5F);
				float lowerRows = (int) (yB + 0.5F) - yMid;
				float upperRows = yMid - yStart;
				float rowOffset = (float) this.rowOffsets[(int) yStart];

				while ((upperRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) edgeX, iiwA, edgeIw, iisA, edgeIs,
							iuA, edgeU, ivA, edgeV, lumA, edgeLum, iaR, edgeAl,
							irR, edgeR, igR, edgeG, ibR, edgeB, inR,
							edgeNormal, ifR, edgeFog);
					edgeX += dyCA;
					xA += dyAB;
					edgeIw += dIwCA;
					iiwA += dIwAB;
					edgeIs += dIsCA;
					iisA += dIsAB;
					edgeU += dUCA;
					iuA += dUAB;
					edgeV += dVCA;
					ivA += dVAB;
					edgeLum += dLumCA;
					lumA += dLumAB;
					edgeAl += dAlCA;
					iaR += dAlAB;
					edgeR += dRCA;
					irR += dRAB;
					edgeG += dGCA;
					igR += dGAB;
					edgeB += dBCA;
					ibR += dBAB;
					edgeNormal += dNormalCA;
					inR += dNormalAB;
					edgeFog += dFogCA;
					ifR += dFogAB;
					rowOffset += (float) this.rowStride;
				}

				while ((lowerRows -= 1.0F) >= 0.0F) {
					this.shadeSpan(this.pixels, (int) rowOffset, (int) xA, (int) xC, iiwA, iiwC, iisA, iisC,
							iuA, iuC, ivA, ivC, lumA, lumC, iaR, iaB,
							irR, irB, igR, igB, ibR, ibB,
							inR, inB, ifR, ifB);
					xA += dyAB;
					xC += dyBC;
					iiwA += dIwAB;
					iiwC += dIwBC;
					iisA += dIsAB;
					iisC += dIsBC;
					iuA += dUAB;
					iuC += dUBC;
					ivA += dVAB;
					ivC += dVBC;
					lumA += dLumAB;
					lumC += dLumBC;
					iaR += dAlAB;
					iaB += dAlBC;
					irR += dRAB;
					irB += dRBC;
					igR += dGAB;
					igB += dGBC;
					ibR += dBAB;
					ibB += dBBC;
					inR += dNormalAB;
					inB += dNormalBC;
					ifR += dFogAB;
					ifB += dFogBC;
					rowOffset += (float) this.rowStride;
				}
			}
		}
	}

	final void drawTriangle3(float yA, float yB, float yC, float xA, float xB, float xC,
			float wA, float wB, float wC, int colorA, int colorB, int colorC) {
		this.fillTriangle(yA, yB, yC, xA, xB, xC, wA, wB, wC, 0);
	}

	/**
	 * Integer division: rowOffsets[0] = 6400 with rowStride = 640 gives 10. A zero rowStride
	 * throws ArithmeticException.
	 */
	final int getSpanCount() {
		return this.rowOffsets[0] / this.rowStride;
	}

}
