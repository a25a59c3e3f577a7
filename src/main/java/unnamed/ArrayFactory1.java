/*
 * Allocates the byte and boolean tables of a bzip2 decoder state, while ArrayFactory5 allocates
 * its int tables in other slots of the same record.
 */
package unnamed;

final class ArrayFactory1 {
	// Gives a bzip2 decoder state record its byte and flag tables (the slots that Bzip2BlockDecoder lists).
	static final void fill(Object[] state, boolean unused) {
		state[2] = new boolean[16];
		state[3] = new byte[1];
		state[4] = new byte[256];
		state[5] = new boolean[256];
		state[11] = new byte[6][258];
		state[15] = new byte[4096];
		state[16] = new byte[18002];
		state[17] = new byte[18002];
	}
}
