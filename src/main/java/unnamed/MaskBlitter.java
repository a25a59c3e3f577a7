/*
 * Subtracts one byte grid from another cell by cell, walking the two with independent row strides.
 */
package unnamed;

final class MaskBlitter {
	// Takes rows × columns cells of a shadow shape's mask off the ground mask; after each row the
	// indices skip the rest of their rows.
	static final void blit(byte[] ground, int from, byte unused, int rows, int fromSkip, int to, byte[] cells, int toSkip, int columns) {
		// For example, with columns 3 and fromSkip 1, row 0 reads cells 0-2 and row 1 reads cells
		// 4-6.
		for (int row = 0; row < rows; row++, from += fromSkip, to += toSkip) {
			for (int column = 0; column < columns; column++) {
				// Byte arithmetic wraps: 3 minus 5 stores -2, and -128 minus 1 stores 127.
				ground[to++] -= cells[from++];
			}
		}
	}
}
