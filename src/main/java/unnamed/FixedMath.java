/*
 * Blends two packed colours by a weight, using only integer multiplies, masks and shifts.
 */
package unnamed;

final class FixedMath {

	/**
	 * Mixes colour with fogColor as the textured spans fog their texels: amount (0..255) parts of
	 * fogColor to 255 - amount parts of colour, divided by 256. Colour's top byte is kept. guard is
	 * a constant of the caller's.
	 */
	static final int blendFog(int fogColor, byte guard, float amount, int color) {
		// The weight is truncated toward zero, so 127.9 counts as 127.
		int fog = (int) amount;
		int keep = 255 - fog;
		// Red and blue are scaled together in the 0xff00ff lanes and green on its own; the masks
		// and >>> 8 drop each product's low byte, so amount 0 gives each channel c*255/256 (255
		// becomes 254).
		return (color & 0xff000000)
				| (((color & 0xff00ff) * keep & ~0xff00ff | (color & 0xff00) * keep & 0xff0000) >>> 8)
						+ (((fogColor & 0xff00ff) * fog & ~0xff00ff | (fogColor & 0xff00) * fog & 0xff0000) >>> 8);
	}
}
