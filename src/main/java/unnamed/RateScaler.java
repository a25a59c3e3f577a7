/*
 * Precomputes a fixed-point polyphase low-pass filter for converting between two sample rates, and
 * maps positions through the same conversion. create reduces both rates by their greatest common
 * divisor so the kernel table needs one row per reduced input phase. scale rescales a position by
 * the stored rates and adds the filter delay.
 */
package unnamed;

final class RateScaler {
	// An output sample stands for the input this many output samples earlier (the kernels' centre).
	private static final int DELAY = 6;

	// Builds the record that AudioResampler.resample reads: [0] int[] the input and output rates
	// divided by their common divisor (stored as rate * -876930099 and rate * -1738745019), [1] one
	// windowed-sinc kernel of 14 taps in 16.16 fixed point for each input phase, null when the rates
	// match.
	static final Object[] create(int inputRate, int outputRate) {
		// For 22050 to 44100 the divisor is 22050, giving rates 1 and 2. A rate of 0 makes the
		// divisor equal the other rate, and two zeros divide by zero.
		int divisor = java.math.BigInteger.valueOf(inputRate).gcd(java.math.BigInteger.valueOf(outputRate)).intValue();
		inputRate /= divisor;
		outputRate /= divisor;
		Object[] record = new Object[2];
		record[0] = new int[] { inputRate * -876930099, outputRate * -1738745019 };
		if (inputRate != outputRate) {
			// Low-pass below the lower of the two Nyquist rates, with unit gain at zero frequency.
			double cutoff = Math.min(1.0, (double) inputRate / outputRate);
			// For rates 1 to 2 the cutoff is 0.5 and the gain 1.0; for 2 to 1 the cutoff is 1.0
			// and the gain 0.5.
			double gain = cutoff * outputRate / inputRate;
			int[][] kernels = new int[inputRate][14];
			for (int phase = 0; phase < inputRate; phase++) {
				for (int tap = 0; tap < 14; tap++) {
					double distance = tap - DELAY - (double) phase / inputRate;
					double x = Math.PI * cutoff * distance;
					double sinc = x == 0.0 ? 1.0 : Math.sin(x) / x;
					// Cosine window of half-width 7 over the tap distance; at phase 0, tap 6 has
					// distance 0, window 1 and sinc 1.
					double window = 0.5 + 0.5 * Math.cos(Math.PI * distance / 7.0);
					kernels[phase][tap] = (int) Math.round(gain * sinc * window * 65536.0);
				}
			}
			record[1] = kernels;
		}
		return record;
	}

	// Moves a position in a sample to where it lies after AudioResampler.resample.
	static final int scale(int position, Object[] record, byte unused) {
		if (record[1] == null) {
			return position;
		}
		int[] rates = (int[]) record[0];
		// The product is taken as a long so large positions do not overflow before the division.
		return (int) ((long) position * (rates[1] * 721715085) / (rates[0] * -686339835)) + DELAY;
	}
}
