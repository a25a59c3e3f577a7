/*
 * Keeps the tile-size shift in one shared static field, held as a product with a constant.
 */
package unnamed;

final class Precision {
	// log2 of a tile's size in world units: 9
	static int shift = 9 * -793874761;
}
