/*
 * Decodes bzip2-format compressed blocks from a byte array into a caller's output array.
 * decompress resets the bit reader and counters in the static state array, then calls
 * decodeBlocks. For each block, decodeBlocks reads the header, byte map, selectors and Huffman
 * tables, reverses the Huffman, run-length and move-to-front stages into BlockBuffer.data, and
 * links the entries for the inverse Burrows-Wheeler walk. decodeSymbols then follows those links
 * into the output, expanding runs of four equal bytes. All methods share the single state array,
 * and decompress holds its lock for the whole call, while BlockBuffer.data is kept and reused
 * across calls.
 */
package unnamed;

final class Bzip2BlockDecoder {
	/**
	 * An object containing the state of the bzip2 block decoder.
	 * This array is passed as argument to methods that require the block decoder
	 * state for field access.
	 * 
	 * Contents:
	 *  [0], int[] ints
	 *  [1], int[] accu
	 *  [2], boolean[] inUse16
	 *  [3], byte[] lastByte
	 *  [4], byte[] symbolMTF
	 *  [5], boolean[] inUse
	 *  [6], byte[] output
	 *  [7], int[] unzftab
	 *  [8], int[][] base
	 *  [9], int[][] perm
	 *  [10], int[] minLens
	 *  [11], byte[][] symbolLengths
	 *  [12], byte[] input
	 *  [13], int[] mtfBase
	 *  [14], int[][] limit
	 *  [15], byte[] mtfa
	 *  [16], byte[] selector
	 *  [17], byte[] selectorMtf
	 */
	private static Object[] state = new Object[18];

	static {
		ArrayFactory5.fill(state, false);
		ArrayFactory1.fill(state, false);
	}

	/**
	 * Copies the walk cursors from state into locals, writes bytes into dst until remaining
	 * reaches zero or the walk passes the block end, then stores the locals back. runLength counts
	 * copies of lastByte still owed, so a run cut off by a full output stays recorded in state.
	 */
	private static final void decodeSymbols(Object[] state) {
		byte lastByte = ((byte[]) state[3])[0];
		int runLength = ((int[]) state[0])[9] * 1163050985;
		int position = ((int[]) state[0])[2] * 11300721;
		int current = ((int[]) state[0])[5] * 233870803;
		int[] data = BlockBuffer.data;
		int index = ((int[]) state[0])[10] * -2080174977;
		byte[] dst = (byte[]) state[6];
		int outPos = ((int[]) state[0])[7] * -1544044029;
		int remaining = ((int[]) state[0])[14] * -585568709;
		int initialRemaining = remaining;
		// One past the stored block length, because position already counts the first entry
		// fetched by decodeBlocks.
		int end = ((int[]) state[0])[3] * -2106565545 + 1;
		mainLoop:
		while (true) {
			/* Flush a pending run of lastByte */
			if (runLength > 0) {
				// Emits pending copies one at a time; if the output fills first, the unwritten
				// count stays in runLength.
				while (true) {
					if (remaining == 0) {
						break mainLoop;
					}
					if (runLength == 1) {
						if (remaining == 0) {
							runLength = 1;
							break mainLoop;
						}
						dst[outPos] = lastByte;
						outPos++;
						remaining--;
						break;
					}
					dst[outPos] = lastByte;
					runLength--;
					outPos++;
					remaining--;
				}
			}
			while (true) {
				if (position == end) {
					runLength = 0;
					break;
				}
				lastByte = (byte) current;
				// Each entry holds a byte in its low 8 bits and the index of the next entry above
				// them.
				int entry = data[index];
				byte next = (byte) entry;
				index = entry >> 8;
				position++;
				// A new byte value ends a single occurrence of the previous one, so lastByte is
				// written once.
				if (next != current) {
					current = next;
					if (remaining == 0) {
						runLength = 1;
						break;
					}
					dst[outPos] = lastByte;
					outPos++;
					remaining--;
				} else {
					// A second equal byte starts run counting. The run is emitted as 2 or 3 copies
					// by the flush at the loop top when a differing byte or the block end follows;
					// a fourth equal byte instead makes the next entry a count.
					if (position != end) {
						runLength = 2;
						int entry2 = data[index];
						byte next2 = (byte) entry2;
						index = entry2 >> 8;
						if (++position == end) {
							continue mainLoop;
						}
						if (next2 != current) {
							current = next2;
							continue mainLoop;
						}
						runLength = 3;
						int entry3 = data[index];
						byte next3 = (byte) entry3;
						index = entry3 >> 8;
						if (++position == end) {
							continue mainLoop;
						}
						if (next3 != current) {
							current = next3;
							continue mainLoop;
						}
						/* Four equal bytes: the next byte holds the extra repeat count */
						int countEntry = data[index];
						byte count = (byte) countEntry;
						int countIndex = countEntry >> 8;
						position++;
						// Example: A A A A followed by a count byte of 3 and then B gives
						// runLength 7, so seven A's are written and B becomes the current byte.
						runLength = (count & 0xff) + 4;
						int nextEntry = data[countIndex];
						current = (byte) nextEntry;
						index = nextEntry >> 8;
						position++;
						continue mainLoop;
					}
					// An equal byte at the block end is written once, like any other.
					if (remaining == 0) {
						runLength = 1;
						break;
					}
					dst[outPos] = lastByte;
					outPos++;
					remaining--;
				}
			}
			break;
		}
		int previousTotal = ((int[]) state[0])[6] * -1247092383;
		((int[]) state[0])[6] += (initialRemaining - remaining) * 1345684129;
		// total output count; overflow is not handled
		if (((int[]) state[0])[6] * -1247092383 < previousTotal) {
		}
		((byte[]) state[3])[0] = lastByte;
		((int[]) state[0])[9] = runLength * -992212903;
		((int[]) state[0])[2] = position * 157577617;
		((int[]) state[0])[5] = current * -452097445;
		// Stores the cursors back; decodeBlocks then compares position and runLength to tell
		// whether the whole block was emitted.
		BlockBuffer.data = data;
		((int[]) state[0])[10] = index * 1061204863;
		state[6] = dst;
		((int[]) state[0])[7] = outPos * 1378908331;
		((int[]) state[0])[14] = remaining * -842155277;
	}

	/**
	 * Sets the input array and start offset, the output array and requested length, clears the bit
	 * buffer and counters, and decodes. The result is length minus the bytes still wanted, so a
	 * stream that ends early returns fewer than length.
	 */
	final static int decompress(byte[] output, int length, byte[] input, int unused, int inputOffset) {
		// All decoding fields are static, so callers are serialized on the state array.
		synchronized (state) {
			state[12] = input;
			((int[]) state[0])[0] = inputOffset * 1759928043;
			state[6] = output;
			((int[]) state[0])[7] = 0;
			((int[]) state[0])[14] = length * -842155277;

			/* Reset the bit buffer and counters */
			((int[]) state[0])[1] = 0;
			((int[]) state[0])[8] = 0;
			((int[]) state[0])[13] = 0;
			((int[]) state[0])[6] = 0;

			decodeBlocks(state);
			int bytes_decompressed = length - ((int[]) state[0])[14] * -585568709;
			// Drops the references to the caller's arrays, so state keeps none of them between
			// calls.
			state[12] = null;
			state[6] = null;
			return bytes_decompressed;
		}
	}

	/**
	 * Takes the next 8 bits, most significant first, from the shared bit reader.
	 */
	private static final byte readByte(Object[] state) {
		return (byte) readBits(8, state);
	}

	/**
	 * Writes each byte value marked in inUse into symbolMTF in increasing order and counts them in
	 * state[0][12]. For example, if only 0x41 and 0x5A are marked, slots 0 and 1 hold them and the
	 * count is 2.
	 */
	private static final void collectUsedBytes(Object[] state) {
		((int[]) state[0])[12] = 0;
		for (int i = 0; i < 256; i++) {
			if (((boolean[]) state[5])[i]) {
				((byte[]) state[4])[((int[]) state[0])[12] * 2067263647] = (byte) i;
				((int[]) state[0])[12] -= 548590753;
			}
		}
	}

	/**
	 * Builds canonical Huffman decode tables. perm lists symbols sorted by code length, then by
	 * symbol number; limit[len] is the largest code of that length; base[len] becomes the offset
	 * so that code minus base[len] indexes perm. Example: lengths A=1, B=2, C=2 give perm [A,B,C],
	 * limit[1]=0, limit[2]=3 and base[2]=1. Code 0 then decodes to A, code 10 (2) to perm[1]=B,
	 * and code 11 (3) to perm[2]=C.
	 */
	private static final void createHuffmanTable(int[] limit, int[] base, int[] perm, byte[] length, int minLen, int maxLen, int alphaSize) {
		for (int tmp = 0, len = minLen; len <= maxLen; len++) {
			for (int sym = 0; sym < alphaSize; sym++) {
				if (length[sym] == len) {
					perm[tmp] = sym;
					tmp++;
				}
			}
		}
		// The tables have 23 entries because base is indexed by length+1, so code lengths must be
		// at most 21.
		for (int len = 0; len < 23; len++) {
			base[len] = 0;
		}
		for (int sym = 0; sym < alphaSize; sym++) {
			// Counts symbols per length, offset by one so that the prefix sum below gives the
			// number of shorter symbols.
			base[length[sym] + 1]++;
		}
		for (int len = 1; len < 23; len++) {
			base[len] += base[len - 1];
		}
		for (int len = 0; len < 23; len++) {
			limit[len] = 0;
		}
		// Canonical codes of one length are consecutive, and the running code doubles when moving
		// to the next length.
		for (int sym = minLen, tmp = 0; sym <= maxLen; sym++) {
			tmp += base[sym + 1] - base[sym];
			limit[sym] = tmp - 1;
			tmp <<= 1;
		}
		for (int sym = minLen + 1; sym <= maxLen; sym++) {
			base[sym] = ((limit[sym - 1] + 1) << 1) - base[sym];
		}
	}

	/**
	 * state[0][8] is the bit buffer and state[0][1] the number of unread bits at its low end.
	 * Bytes are shifted in from the input at state[0][0] until enough bits are held, then the top
	 * count unread bits are returned and older bits above them are masked off. Example: with 10
	 * unread bits 1011001110 and count 3, the shift is 7 and the result is 101, which is 5,
	 * leaving 7 bits.
	 */
	private static final int readBits(int count, Object[] state) {
		while (true) {
			if (((int[]) state[0])[1] * 1689140455 >= count) {
				int result = ((int[]) state[0])[8] * 203206603 >> (((int[]) state[0])[1] * 1689140455 - count) & (1 << count) - 1;
				((int[]) state[0])[1] -= count * -1355213097;
				return result;
			}
			((int[]) state[0])[8] = (((int[]) state[0])[8] * 203206603 << 8 | ((byte[]) state[12])[((int[]) state[0])[0] * -1089316413] & 255) * 921599459;
			((int[]) state[0])[1] += 2043197112;
			((int[]) state[0])[0] += 1759928043;
			((int[]) state[0])[13] -= 1277923637;
			if (((int[]) state[0])[13] * -302315805 == 0) {
			}
		}
	}


	/**
	 * Decodes blocks one after another into BlockBuffer.data and hands each to decodeSymbols. It
	 * stops at an end marker, or when the output fills and leaves a block partly emitted.
	 */
	private static final void decodeBlocks(Object[] state) {
		/* Declarations for reused variables */
		int t = 0, zn = 0;
		int[] base = null, limit = null, perm = null;
		((int[]) state[0])[11] = -720153173; // blockBufferSize
		// Allocated on first use only; later calls reuse the same array.
		if (BlockBuffer.data == null) {
			BlockBuffer.data = new int[((int[]) state[0])[11] * -1903119392];
		}
		boolean moreBlocks = true;
		while (moreBlocks) {
			byte b1 = readByte(state);
			// A leading 0x17 byte, the first byte of the bzip2 end-of-stream marker, ends
			// decoding; otherwise nine more header bytes are read and discarded.
			if (b1 == ((byte) 0x17)) {
				return;
			}
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);

			boolean randomized = readBit(state) != 0;
			// the randomized flag is read but ignored
			if (randomized) {
			}
			((int[]) state[0])[4] = 0;
			// Three bytes form a 24-bit big-endian origin pointer in state[0][4], where the
			// inverse walk starts.
			byte b2 = readByte(state);
			((int[]) state[0])[4] = (((int[]) state[0])[4] * -594145237 << 8 | b2 & 255) * -1544933757;
			byte b3 = readByte(state);
			((int[]) state[0])[4] = (((int[]) state[0])[4] * -594145237 << 8 | b3 & 255) * -1544933757;
			byte b4 = readByte(state);
			((int[]) state[0])[4] = (((int[]) state[0])[4] * -594145237 << 8 | b4 & 255) * -1544933757;

			// Each of 16 flags tells whether a group of 16 byte values has its own 16-bit use map
			// below.
			for (int i = 0; i < 16; i++) {
				if (readBit(state) == 1) {
					((boolean[]) state[2])[i] = true;
				} else {
					((boolean[]) state[2])[i] = false;
				}
			}
			for (int i = 0; i < 256; i++) {
				((boolean[]) state[5])[i] = false;
			}
			for (int i = 0; i < 16; i++) {
				if (((boolean[]) state[2])[i]) {
					for (int j = 0; j < 16; j++) {
						// Example: flag 6 with bit 1 set marks byte value 97 (6*16+1).
						if (readBit(state) == 1) {
							((boolean[]) state[5])[i * 16 + j] = true;
						}
					}
				}
			}
			collectUsedBytes(state);
			// The alphabet is the used bytes plus two: symbols 0 and 1 code run lengths, symbols 2
			// up to count code move-to-front positions 1 onwards, and count+1 ends the block.
			int alphaSize = ((int[]) state[0])[12] * 2067263647 + 2;
			// 3 bits give the table count; pos below has room for six tables.
			int numTables = readBits(3, state);
			/* Selectors */
			int numSelectors = readBits(15, state);
			// Each selector is unary-coded as the number of 1 bits before a 0, so 110 gives 2.
			for (int i = 0; i < numSelectors; i++) {
				int j = 0;
				while (readBit(state) != 0) {
					j++;
				}
				((byte[]) state[17])[i] = (byte) j;
			}
			byte[] pos = new byte[6];
			for (byte i = 0; i < numTables; i++) {
				pos[i] = i;
			}
			// Undoes move-to-front on the selectors by moving the chosen table to the front of
			// pos. Example: pos [0,1,2] with value 2 selects table 2 and leaves pos [2,0,1].
			for (int i = 0; i < numSelectors; i++) {
				byte v = ((byte[]) state[17])[i];
				byte tmp2 = pos[v];
				while (v > 0) {
					pos[v] = pos[v - 1];
					v--;
				}
				pos[0] = tmp2;
				((byte[]) state[16])[i] = tmp2;
			}
			// Code lengths are delta-coded: a 5-bit start, then for each symbol 10 adds one, 11
			// subtracts one, and a lone 0 ends that symbol. Example: start 5 with bits 10 10 0
			// gives 7, which is also the starting length for the next symbol.
			for (int i = 0; i < numTables; i++) {
				int tmp3 = readBits(5, state);
				for (int j = 0; j < alphaSize; j++) {
					while (readBit(state) != 0) {
						if (readBit(state) == 0) {
							tmp3++;
						} else {
							tmp3--;
						}
					}
					((byte[][]) state[11])[i][j] = (byte) tmp3;
				}
			}
			for (int i = 0; i < numTables; i++) {
				// Starts above any possible length, so the first symbol sets it.
				byte minLens = 32;
				byte maxLens = 0;
				for (int j = 0; j < alphaSize; j++) {
					if (((byte[][]) state[11])[i][j] > maxLens) {
						maxLens = ((byte[][]) state[11])[i][j];
					}
					if (((byte[][]) state[11])[i][j] < minLens) {
						minLens = ((byte[][]) state[11])[i][j];
					}
				}
				createHuffmanTable(((int[][]) state[14])[i], ((int[][]) state[8])[i], ((int[][]) state[9])[i], ((byte[][]) state[11])[i], minLens, maxLens, alphaSize);
				((int[]) state[10])[i] = minLens;
			}

			/* Now the MTF values */
			final int symsNext = ((int[]) state[0])[12] * 2067263647 + 1;
			// groupNo and groupPos switch to a new table from the selector list every 50 symbols.
			int groupNo = -1;
			int groupPos = 0;
			for (int i = 0; i <= 255; i++) {
				((int[]) state[7])[i] = 0;
			}
			// mtfa holds the move-to-front list as 16 blocks of 16 packed at the end of its 4096
			// bytes, with mtfBase[i] marking the start of block i. Entries are indexes into
			// symbolMTF, not bytes, and start as 0 to 255 in order.
			int tmp3 = 4095;
			for (int i = 15; i >= 0; i--) {
				for (int j = 15; j >= 0; j--) {
					((byte[]) state[15])[tmp3] = (byte) (i * 16 + j);
					tmp3--;
				}
				((int[]) state[13])[i] = tmp3 + 1;
			}
			// Counts the bytes stored in BlockBuffer.data for this block.
			int lastShadow = 0;
			if (groupPos == 0) {
				groupNo++;
				groupPos = 50;
				byte nextSym = ((byte[]) state[16])[groupNo];
				t = ((int[]) state[10])[nextSym];
				limit = ((int[][]) state[14])[nextSym];
				perm = ((int[][]) state[9])[nextSym];
				base = ((int[][]) state[8])[nextSym];
			}
			groupPos--;
			zn = t;
			// Reads the table's minimum length in bits, then adds one bit at a time while the
			// value exceeds limit for its current length.
			int zvec2 = readBits(zn, state);
			while (zvec2 > limit[zn]) {
				zn++;
				zvec2 = zvec2 << 1 | readBit(state);
			}
			int nextSym = perm[zvec2 - base[zn]];
			while (true) {
				// End of block: links the stored bytes for the inverse Burrows-Wheeler walk.
				if (nextSym == symsNext) {
					((int[]) state[0])[9] = 0;
					((byte[]) state[3])[0] = 0;
					((int[]) state[1])[0] = 0;
					// accu[c] becomes the number of block bytes below value c. For example, counts
					// 2, 0, 3 for values 0 to 2 give accu 0, 2, 2, 5.
					for (int i = 1; i <= 256; i++) {
						((int[]) state[1])[i] = ((int[]) state[7])[i - 1];
					}
					for (int i = 1; i <= 256; i++) {
						((int[]) state[1])[i] += ((int[]) state[1])[i - 1];
					}
					// Entry i's byte picks its sorted slot, which gets i in its upper bits while
					// keeping its own byte in the low 8 bits.
					for (int i = 0; i < lastShadow; i++) {
						byte ch = (byte) (BlockBuffer.data[i] & 255);
						BlockBuffer.data[((int[]) state[1])[ch & 255]] |= i << 8;
						((int[]) state[1])[ch & 255]++;
					}
					((int[]) state[0])[10] = (BlockBuffer.data[((int[]) state[0])[4] * -594145237] >> 8) * 1061204863;
					((int[]) state[0])[2] = 0;
					((int[]) state[0])[10] = BlockBuffer.data[((int[]) state[0])[10] * -2080174977] * 1061204863;
					((int[]) state[0])[5] = (byte) (((int[]) state[0])[10] * -2080174977 & 255) * -452097445;
					((int[]) state[0])[10] = (((int[]) state[0])[10] * -2080174977 >> 8) * 1061204863;
					((int[]) state[0])[2] += 157577617;
					((int[]) state[0])[3] = lastShadow * 2056540007;

					decodeSymbols(state);

					// Another block is read only if this one was fully emitted with no run
					// pending; otherwise the output is full and decoding stops.
					if (((int[]) state[0])[2] * 11300721 == ((int[]) state[0])[3] * -2106565545 + 1 && ((int[]) state[0])[9] * 1163050985 == 0) {
						moreBlocks = true;
					} else {
						moreBlocks = false;
					}
					break;
				}
				// Symbols 0 and 1 spell a repeat count in bijective base 2: at weight nn, 0 adds
				// nn and 1 adds 2*nn, and nn doubles each step. Example: 0 then 1 gives -1+1+4,
				// which becomes 5 after the increment.
				if (nextSym == 0 || nextSym == 1) {
					int n2 = -1;
					for (int nn = 1; ; ) {
						if (nextSym == 0) {
							n2 += nn;
						} else if (nextSym == 1) {
							n2 += 2 * nn;
						}
						nn <<= 1;
						if (groupPos == 0) {
							groupNo++;
							groupPos = 50;
							byte nextSym2 = ((byte[]) state[16])[groupNo];
							t = ((int[]) state[10])[nextSym2];
							limit = ((int[][]) state[14])[nextSym2];
							perm = ((int[][]) state[9])[nextSym2];
							base = ((int[][]) state[8])[nextSym2];
						}
						groupPos--;
						zn = t;
						zvec2 = readBits(zn, state);
						while (zvec2 > limit[zn]) {
							zn++;
							zvec2 = zvec2 << 1 | readBit(state);
						}
						nextSym = perm[zvec2 - base[zn]];
						if (nextSym != 0 && nextSym != 1) {
							break;
						}
					}
					n2++;
					// The repeated byte is the one at the front of the move-to-front list, which
					// does not move.
					byte uc = ((byte[]) state[4])[((byte[]) state[15])[((int[]) state[13])[0]] & 255];
					((int[]) state[7])[uc & 255] += n2;
					while (n2 > 0) {
						BlockBuffer.data[lastShadow] = uc & 255;
						lastShadow++;
						n2--;
					}
					continue;
				} else {
					// Symbol s means move-to-front position s-1.
					int nn = nextSym - 1;
					byte uc;
					// Within the first block, the entries before nn shift down one place, four at
					// a time and then singly, and uc goes to the front.
					if (nn < 16) {
						int pp = ((int[]) state[13])[0];
						uc = ((byte[]) state[15])[pp + nn];
						while (nn > 3) {
							int z = pp + nn;
							((byte[]) state[15])[z] = ((byte[]) state[15])[z - 1];
							((byte[]) state[15])[z - 1] = ((byte[]) state[15])[z - 2];
							((byte[]) state[15])[z - 2] = ((byte[]) state[15])[z - 3];
							((byte[]) state[15])[z - 3] = ((byte[]) state[15])[z - 4];
							nn -= 4;
						}
						while (nn > 0) {
							((byte[]) state[15])[pp + nn] = ((byte[]) state[15])[pp + nn - 1];
							nn--;
						}
						((byte[]) state[15])[pp] = uc;
					} else {
						// For farther positions, uc is removed from block lno, each lower block
						// passes its last entry to the front of the next block, and the first
						// block grows down by one to take uc. Example: nn 37 is block 2, offset 5.
						int lno = nn / 16;
						int off = nn % 16;
						int pp = ((int[]) state[13])[lno] + off;
						uc = ((byte[]) state[15])[pp];
						while (pp > ((int[]) state[13])[lno]) {
							((byte[]) state[15])[pp] = ((byte[]) state[15])[pp - 1];
							pp--;
						}
						((int[]) state[13])[lno]++;
						while (lno > 0) {
							((int[]) state[13])[lno]--;
							((byte[]) state[15])[((int[]) state[13])[lno]] = ((byte[]) state[15])[((int[]) state[13])[lno - 1] + 16 - 1];
							lno--;
						}
						((int[]) state[13])[0]--;
						((byte[]) state[15])[((int[]) state[13])[0]] = uc;
						// When the first block reaches index 0 it has no room to grow down, so all
						// 256 entries are repacked at the end of mtfa and the bases are reset.
						if (((int[]) state[13])[0] == 0) {
							int tmp4 = 4095;
							for (int k = 15; k >= 0; k--) {
								for (int j2 = 15; j2 >= 0; j2--) {
									((byte[]) state[15])[tmp4] = ((byte[]) state[15])[((int[]) state[13])[k] + j2];
									tmp4--;
								}
								((int[]) state[13])[k] = tmp4 + 1;
							}
						}
					}
					((int[]) state[7])[((byte[]) state[4])[uc & 255] & 255]++;
					// Records the decoded byte and its count, then decodes the next symbol.
					BlockBuffer.data[lastShadow] = ((byte[]) state[4])[uc & 255] & 255;
					lastShadow++;
					if (groupPos == 0) {
						groupNo++;
						groupPos = 50;
						byte nextSym2 = ((byte[]) state[16])[groupNo];
						t = ((int[]) state[10])[nextSym2];
						limit = ((int[][]) state[14])[nextSym2];
						perm = ((int[][]) state[9])[nextSym2];
						base = ((int[][]) state[8])[nextSym2];
					}
					groupPos--;
					zn = t;
					zvec2 = readBits(zn, state);
					while (zvec2 > limit[zn]) {
						zn++;
						zvec2 = zvec2 << 1 | readBit(state);
					}
					nextSym = perm[zvec2 - base[zn]];
				}
			}
		}
	}

	/**
	 * Takes the next single bit from the bit reader.
	 */
	private static final byte readBit(Object[] state) {
		return (byte) readBits(1, state);
	}
}
