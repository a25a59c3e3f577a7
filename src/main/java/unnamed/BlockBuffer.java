package unnamed;

final class BlockBuffer {
	// The bzip2 decoder's block: each entry holds a byte and, above it, the index of the next entry.
	static int[] data;
}
