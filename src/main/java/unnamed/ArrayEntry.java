package unnamed;

// The objects on one map tile: their ids and their kinds (shape in bits 0-5, orientation in bits 6-7).
final class ArrayEntry {
	int[] ints;
	byte[] bytes;

	ArrayEntry(int[] ints, byte[] bytes) {
		this.ints = ints;
		this.bytes = bytes;
	}
}
