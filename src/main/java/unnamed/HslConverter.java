/*
 * Maps a 16-bit HSL colour to its colour table index, which is the colour value itself.
 */
package unnamed;

final class HslConverter {
	// ColorTable's index of a 16-bit HSL colour: the table is indexed by the colour itself.
	static final int toIndex(byte unused, int hsl) {
		return hsl;
	}
}
