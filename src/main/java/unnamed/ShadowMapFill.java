/*
 * Stores the offset and size in a shadow shape's fields, each multiplied by its own constant; this
 * method writes only those four fields.
 */
package unnamed;

final class ShadowMapFill {
	// Sets a shadow shape's offset and size (see TileRefImpl): its mask is filled over them.
	static final void fill(int columns, Object[] shape, int x, byte unused, int y, int rows) {
		int[] fields = (int[]) shape[0];
		fields[0] = x * 615026157;
		fields[1] = y * -894552389;
		fields[2] = columns * 649925023;
		fields[3] = rows * -745566159;
	}
}
