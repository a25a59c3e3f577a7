/*
 * Allocates the int tables of a bzip2 decoder state, alongside ArrayFactory1's byte tables. The
 * [6][258] rows fit bzip2's limit of six coding tables.
 */
package unnamed;

final class ArrayFactory5 {
	// Gives a bzip2 decoder state record its int tables (the slots that Bzip2BlockDecoder lists).
	static final void fill(Object[] state, boolean unused) {
		state[0] = new int[15];
		// 257 entries, one more than the 256 byte values.
		state[1] = new int[257];
		state[7] = new int[256];
		state[8] = new int[6][258];
		state[9] = new int[6][258];
		state[10] = new int[6];
		state[13] = new int[16];
		state[14] = new int[6][258];
	}
}
