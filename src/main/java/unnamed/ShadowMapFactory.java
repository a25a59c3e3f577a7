/*
 * Fills a supplied shadow record in place with zeroed fields, a holder that points back at it, and
 * a width-by-height mask; renderer is unused.
 */
package unnamed;

final class ShadowMapFactory {
	// Makes a shadow shape's record (see TileRefImpl) with an empty mask of width × height cells.
	static final Object[] create(int width, Object[] renderer, boolean unused, Object[] record, int height) {
		record[0] = new int[4];
		record[1] = new TileRefImpl(record);
		record[2] = new byte[width * height];
		return record;
	}
}
