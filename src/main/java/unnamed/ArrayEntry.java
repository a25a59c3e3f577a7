/*
 * Holds a tile's two parallel arrays: entry i of ids goes with entry i of kinds.
 */
package unnamed;

// The objects on one map tile: their ids and their kinds (shape in bits 0-5, orientation in bits 6-7).
final class ArrayEntry {
	int[] ids;
	byte[] kinds;

	ArrayEntry(int[] ids, byte[] kinds) {
		this.ids = ids;
		this.kinds = kinds;
	}
}
