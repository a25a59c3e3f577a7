/*
 * Reads a byte array as a stream of bits, taking the low bit of each byte first. Position and data
 * are static, so only one stream is read at a time, and setData must come first.
 */
package unnamed;

// The Vorbis setup's bit reader: bits are taken from the low end of each byte first.
final class BitStream {
	static Codebook[] codebooks;
	private static byte[] data;
	private static int bitPosition;

	static final void setData(byte[] bytes, int offset) {
		data = bytes;
		// The byte offset becomes a bit position.
		bitPosition = offset * 8;
	}

	static final int readBit() {
		// The & 1 after the shift keeps a negative byte's sign bits out of the result.
		int bit = data[bitPosition >> 3] >> (bitPosition & 7) & 1;
		bitPosition++;
		return bit;
	}

	static final int readBits(int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			// The first bit read lands in bit 0 of the value, so reading 1, 0, 1 gives 5.
			value |= readBit() << i;
		}
		return value;
	}
}
