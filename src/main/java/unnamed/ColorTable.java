/*
 * Fills colors once, when the class loads, with the RGB of each 16-bit hue, saturation and
 * lightness index, using the usual HSL conversion. high and low bound the channel values, and red,
 * green and blue sample the hue shifted by a third up, not at all, and a third down.
 */
package unnamed;

/**
 * RGB of every 16-bit colour index: hue in bits 10-15, saturation in bits 7-9 and lightness in
 * bits 0-6.
 */
final class ColorTable {

	static final int[] colors = new int[65536];

	static {
		for (int index = 0; index < 65536; index++) {
			// Hue runs from 0 to 63/64 and never reaches 1.
			double hue = (index >> 10) / 64.0;
			double saturation = (index >> 7 & 7) / 7.0;
			double lightness = (index & 127) / 127.0;
			double high = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
			double low = 2.0 * lightness - high;
			colors[index] = channel(low, high, hue + 1.0 / 3.0) << 16 | channel(low, high, hue) << 8
					| channel(low, high, hue - 1.0 / 3.0);
		}
	}

	private static int channel(double low, double high, double hue) {
		// The ±1/3 shifts can leave the range 0 to 1, so hue wraps once.
		if (hue < 0.0)
			hue += 1.0;
		if (hue > 1.0)
			hue -= 1.0;
		double value;
		if (hue < 1.0 / 6.0)
			value = low + (high - low) * 6.0 * hue;
		else if (hue < 0.5)
			value = high;
		else if (hue < 2.0 / 3.0)
			value = low + (high - low) * (2.0 / 3.0 - hue) * 6.0;
		else
			value = low;
		// Rounds to the nearest 0 to 255: index 127 (hue 0, saturation 0, full lightness) gives
		// high = low = 1, so all three channels are 255, giving 0xffffff.
		return (int) (value * 255.0 + 0.5);
	}
}
