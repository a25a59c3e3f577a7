/*
 * A table of low-bit masks in which masks[n] has the n lowest bits set, so masks[3] is 7.
 */
package unnamed;

final class BitMasks {
	static int[] masks = new int[32];

	static {
		// The loop stops at 31 because 1 << 32 in Java wraps back to 1.
		for (int bits = 0; bits < 32; bits++)
			masks[bits] = (1 << bits) - 1;
	}
}
