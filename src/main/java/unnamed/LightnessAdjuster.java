/*
 * Keeps bits 7-15, hue and saturation, untouched and rewrites only the low seven.
 */
package unnamed;

final class LightnessAdjuster {
	// Scales the lightness (bits 0-6) of a 16-bit HSL colour by factor / 128.
	static final int adjust(int factor, int unused, int hsl) {
		// For example, hsl 0x1234 with factor 64 keeps 0x1200 and scales 52 to 52*64>>7 = 26,
		// giving 0x121A; the result stays in bits 0-6 only while factor is at most 128.
		return hsl & 0xFF80 | (hsl & 0x7F) * factor >> 7;
	}
}
