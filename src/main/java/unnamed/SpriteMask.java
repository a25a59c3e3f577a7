/*
 * Wraps two parallel int arrays as a mask record, in the slot order drawParallelogramMasked reads.
 */
package unnamed;

/**
 * The software renderer's mask: one run of visible columns per row. data[2] holds each row's first
 * column, data[1] its length.
 */
final class SpriteMask extends Renderable {

	final Object[] data;

	SpriteMask(int[] rowStarts, int[] rowLengths) {
		data = new Object[] { null, rowLengths, rowStarts };
	}
}
