/*
 * Holds a square tile of packed ARGB pixels, side length size, which the constructor can replace
 * with a wrapping 3x3 box blur. shiftPixels rotates the tile with wraparound, and getPixels
 * returns whichever array is current. Both operations write into one static scratch array shared
 * by every instance and then swap it with the instance's pixels. The old pixel array therefore
 * becomes the next scratch buffer.
 */
package unnamed;

final class BoxBlurFilter extends LinkedNode {

	/**
	 * Rotates the tile with wraparound: the pixel written at row r, column c comes from row (r +
	 * dy) mod size and column (c + dx) mod size. For example, with size 4 and dx 1, column 3 takes
	 * column 0. The AND masks need size and pixels.length to be powers of two. Negative shifts
	 * work too, because masking a column of -1 with 3 gives 3.
	 */
	final void shiftPixels(int dx, int dy) {
		if ((dx == 0) && (dy == 0))
			return;
		if ((scratchPixels == null) || (scratchPixels.length != this.pixels.length))
			scratchPixels = new int[this.pixels.length];
		int n = this.pixels.length;
		int mask = this.size - 1;

		int rowShift = this.size * dy;
		int indexMask = n - 1;
		int rowStart = 0;
		while (rowStart < n) {
			int sourceRow = rowStart + rowShift & indexMask;
			for (int i = 0; i < this.size; i++) {
				int source = sourceRow + (i + dx & mask);
				scratchPixels[(rowStart + i)] = this.pixels[source];
			}
			rowStart += this.size;
		}
		// The old array becomes the shared scratch buffer, so an array taken earlier from
		// getPixels on any instance can be overwritten by a later shift or blur.
		int[] t = this.pixels;
		this.pixels = scratchPixels;
		scratchPixels = t;
	}

	final int[] getPixels() {
		return this.pixels;
	}

	/**
	 * pixels must hold at least size * size entries, because the blur reads indices up to len - 1.
	 */
	BoxBlurFilter(int width, int size, int[] pixels, boolean blur) {
		this.width = width;
		this.size = size;
		this.pixels = pixels;
		if (blur) {
			// 3x3 box blur over the square tile, wrapping at the edges
			int[] sumA = new int[this.size];
			int[] sumR = new int[this.size];
			int[] sumG = new int[this.size];
			int[] sumB = new int[this.size];
			if ((scratchPixels == null)
					|| (scratchPixels.length != this.pixels.length))
				scratchPixels = new int[this.pixels.length];

			int rm = this.size - 1;
			int rw = this.size;
			int len = this.size * this.size;
			int lastPixel;
			// Both cursors start at the end of row 0. The three passes below add rows 0, size-1
			// and size-2 into the per-column sums, so the first vertical window is centred on the
			// last row and wraps to row 0.
			int trailingPixel = lastPixel = 1 * this.size;
			int i = rm;
			for (int p = 2; p >= 0; p--) {
				while (i >= 0) {
					int currentPixel = this.pixels[--lastPixel];
					sumA[i] += currentPixel >> 24 & 0xFF;
					sumR[i] += currentPixel >> 16 & 0xFF;
					sumG[i] += currentPixel >> 8 & 0xFF;
					sumB[i] += currentPixel & 0xFF;
					i--;
				}
				// Once row 0 is used up, the cursor wraps to the end of the tile, so later passes
				// read rows size-1, then size-2.
				if (lastPixel == 0)
					lastPixel = len;
				i = rm;
			}

			// Output is written backwards from the last pixel, row size-1 first, matching the
			// order in which the vertical window moves.
			int out = len;
			int y = rw - 1;
			while (y >= 0) {
				int rm2 = 1;
				int rw2 = 1;
				int aSumRaw = 0;
				int rSumRaw = 0;
				int gSumRaw = 0;
				int bSumRaw = 0;
				// Seeds the horizontal sum with columns 0, size-1 and size-2, which gives the
				// window centred on the last column.
				for (int p = 2; p >= 0; p--) {
					rw2--;
					aSumRaw += sumA[rw2];
					rSumRaw += sumR[rw2];
					gSumRaw += sumG[rw2];
					bSumRaw += sumB[rw2];
					if (rw2 == 0)
						rw2 = rw;
				}

				i = rm;
				while (i >= 0) {
					rw2--;
					rm2--;
					// Each channel is the truncated mean of nine samples; for example, values
					// summing to 99 give 11.
					int aSum = aSumRaw / 9;
					int rSum = rSumRaw / 9;
					int gSum = gSumRaw / 9;
					int bSum = bSumRaw / 9;
					scratchPixels[(--out)] = (aSum << 24 | rSum << 16
							| gSum << 8 | bSum);
					// Moves the window one column left by adding column rw2 as it enters and
					// subtracting column rm2 as it leaves. rm2 starts by removing column 0.
					aSumRaw += sumA[rw2] - sumA[rm2];
					rSumRaw += sumR[rw2] - sumR[rm2];
					bSumRaw += sumB[rw2] - sumB[rm2];
					gSumRaw += sumG[rw2] - sumG[rm2];
					if (rw2 == 0)
						rw2 = rw;
					if (rm2 == 0)
						rm2 = rw;
					i--;
				}

				// Moves the vertical window up one row: it adds the row above the current window
				// and subtracts the bottom row. trailingPixel starts at row 0, the wrapped
				// neighbour of the last row.
				i = rm;
				while (i >= 0) {
					int currentPixel1 = this.pixels[--lastPixel];
					int currentPixel2 = this.pixels[--trailingPixel];
					sumA[i] += (currentPixel1 >> 24 & 0xFF)
							- (currentPixel2 >> 24 & 0xFF);
					sumR[i] += (currentPixel1 >> 16 & 0xFF)
							- (currentPixel2 >> 16 & 0xFF);
					sumG[i] += (currentPixel1 >> 8 & 0xFF)
							- (currentPixel2 >> 8 & 0xFF);
					sumB[i] += (currentPixel1 & 0xFF) - (currentPixel2 & 0xFF);
					i--;
				}

				if (lastPixel == 0)
					lastPixel = len;
				if (trailingPixel == 0)
					trailingPixel = len;
				y--;
			}

			// The blurred tile replaces pixels, and the unblurred array becomes the shared scratch
			// buffer.
			int[] t = this.pixels;
			this.pixels = scratchPixels;
			scratchPixels = t;
		}
	}

	int width;
	private int[] pixels;
	private int size;
	int height;
	boolean premultiplied;
	private static int[] scratchPixels;
}
