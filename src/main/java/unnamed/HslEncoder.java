/*
 * Packs hue, saturation and lightness into a 16-bit colour.
 */
package unnamed;

final class HslEncoder {
	// Packs hue, saturation and lightness (each 0-255) into a 16-bit colour index as ColorTable reads it.
	static final int encode(int unused, int saturation, int lightness, int hue) {
		// This keeps the top 6 bits of hue, 3 of saturation and 7 of lightness; all three at 255
		// give 64512 | 896 | 127 = 65535.
		return (hue >> 2) << 10 | (saturation >> 5) << 7 | lightness >> 1;
	}
}
