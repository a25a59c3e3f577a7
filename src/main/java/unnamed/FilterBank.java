/*
 * Builds the coefficients of two cascaded resonator filters, one per band, whose section
 * frequencies, pole radii and overall level move linearly from start values (t of 0) to end values
 * (t of 1). readParams fills the counts and values from a parameter stream and may read an
 * envelope curve, and computeCoefficients turns them into float and 16.16 fixed-point
 * coefficients. The coefficient tables, gain and fixedScale are static, so all instances share
 * them, and gain changes only on a band 0 call.
 */
package unnamed;

final class FilterBank {
	private static float gain;
	private static float[][] coefficients = new float[2][8];
	static int fixedScale;
	static int[][] fixedCoefficients = new int[2][8];
	private int[] levels = new int[2];
	private int[][][] frequencies = new int[2][2][4];
	private int[][][] amplitudes = new int[2][2][4];
	int[] segmentCounts = new int[2];

	/**
	 * Gives radians per sample at 22050 Hz for 32.703197 Hz times 2^exponent, so exponent 0 gives
	 * about 0.0093.
	 */
	private static final float toAngularFrequency(float exponent) {
		float f = 32.703197F * (float) Math.pow(2.0, exponent) * 3.1415927F;
		return f / 11025.0F;
	}

	
	/**
	 * 8192 units make one octave, so an interpolated 16384 gives exponent 2, about 130.8 Hz.
	 */
	private final float frequencyAt(int band, int stage, float t) {
		float startFreq = (float) frequencies[band][0][stage];
		int freqDelta = frequencies[band][1][stage] - frequencies[band][0][stage];
		float freq = startFreq + t * freqDelta;
		float scaled = freq * 0.00012207031F;
		return toAngularFrequency(scaled);
	}

	
	/**
	 * Attenuation times 0.0015258789 is in decibels and the radius is 1 - 10^(-dB/20), so about
	 * 13107 units (20 dB) gives 0.9.
	 */
	private final float amplitudeAt(int band, int stage, float t) {
		float startAmp = (float) amplitudes[band][0][stage];
		int ampDiff = amplitudes[band][1][stage] - amplitudes[band][0][stage];
		float ampDelta = startAmp + t * ampDiff;
		float attenuation = ampDelta * 0.0015258789F;
		float linearAmp = (float) Math.pow(10.0, -attenuation / 20.0F);
		float resonanceAmp = 1.0F - linearAmp;
		return resonanceAmp;
	}

	/**
	 * Returns how many coefficients were written, two per section, or 0 when the band has no
	 * sections; band 0 still updates the gain before that early return.
	 */
	final int computeCoefficients(int fIndex, float t) {
		if (fIndex == 0) {
			float levelStart = (float) levels[0];
			int levelDelta = levels[1] - levels[0];
			float levelT = levelDelta * t;
			float levelValue = levelStart + levelT;
			float scaled = levelValue * 0.0030517578F;
			float attenuation = scaled / 20.0F;
			float linear = (float) Math.pow(0.1, (double) attenuation);
			gain = linear;
			fixedScale = (int) (gain * 65536.0F);
		}

		if (segmentCounts[fIndex] == 0) return 0;

		// One section gives 1 + c0 z^-1 + c1 z^-2 with c0 = -2r cos w and c1 = r^2; the leading 1
		// is never stored.
		float currentAmplitude = amplitudeAt(fIndex, 0, t);
		float currentFrequency = frequencyAt(fIndex, 0, t);
		float scaledAmplitude = -2.0F * currentAmplitude;
		float cosValue = (float) Math.cos(currentFrequency);
		float currentCoefficient = scaledAmplitude * cosValue;
		coefficients[fIndex][0] = currentCoefficient;
		coefficients[fIndex][1] = currentAmplitude * currentAmplitude;

		// Multiply the polynomial by each further second-order section
		for (int i = 1; i < segmentCounts[fIndex]; i++) {
			float sectionAmplitude = amplitudeAt(fIndex, i, t);
			float sectionFrequency = frequencyAt(fIndex, i, t);
			float linearTerm = -2.0F * sectionAmplitude * (float) Math.cos(sectionFrequency);
			float squareTerm = sectionAmplitude * sectionAmplitude;
			coefficients[fIndex][2 * i + 1] = squareTerm * coefficients[fIndex][2 * i - 1];
			coefficients[fIndex][2 * i] = linearTerm *
					coefficients[fIndex][2 * i - 1] + squareTerm *
					coefficients[fIndex][2 * i - 2];

			// Going from the top index down lets each update read lower entries that still hold
			// the previous polynomial; with two sections this loop does not run.
			for (int j = 2 * i - 1; j >= 2; j--) coefficients[fIndex][j] += linearTerm * coefficients[fIndex][j - 1] + squareTerm * coefficients[fIndex][j - 2];

			coefficients[fIndex][1] += linearTerm * coefficients[fIndex][0] + squareTerm;
			coefficients[fIndex][0] += linearTerm;
		}

		// The gain scales band 0's stored coefficients but not the implied leading 1.
		if (fIndex == 0) for (int i = 0; i < segmentCounts[0] * 2; i++) coefficients[0][i] *= gain;

		for (int i = 0; i < segmentCounts[fIndex] * 2; i++) fixedCoefficients[fIndex][i] = (int) (coefficients[fIndex][i] * 65536.0F);

		return segmentCounts[fIndex] * 2;
	}

	final void readParams(Object[] params, EnvelopeCurve curve) {
		int countData = UnsignedByteReader.read(false, params);

		// The high nibble is band 0's section count and the low nibble band 1's; a zero byte reads
		// nothing more and resets both levels.
		segmentCounts[0] = countData >> 4;
		segmentCounts[1] = countData & 15;

		if (countData != 0) {
			levels[0] = ShortReader.read((byte) 103, params);
			levels[1] = ShortReader.read((byte) 116, params);
			int maskBits = UnsignedByteReader.read(false, params);

			int i;

			for (i = 0; i < 2; i++) for (int j = 0; j < segmentCounts[i]; j++) {
				frequencies[i][0][j] = ShortReader.read((byte) 100, params);
				amplitudes[i][0][j] = ShortReader.read((byte) -101, params);
			}

			// Each band uses four mask bits; a set bit means the end values are read separately
			for (i = 0; i < 2; i++) for (int j = 0; j < segmentCounts[i]; j++) {
				// Band i stage j tests bit i*4 + j, so band 1 stage 2 uses bit 6; a clear bit
				// makes the stage constant over t.
				if ((maskBits & 1 << (i << 2) << j) != 0) {
					frequencies[i][1][j] = ShortReader.read((byte) -119, params);
					amplitudes[i][1][j] = ShortReader.read((byte) 49, params);
				} else {
					frequencies[i][1][j] = frequencies[i][0][j];
					amplitudes[i][1][j] = amplitudes[i][0][j];
				}
			}

			// The curve is read only when something varies over t.
			boolean flag = maskBits != 0 || levels[1] != levels[0];
			if (flag) curve.readPoints(params);
		} else levels[0] = levels[1] = 0;
	}
}
