/*
 * Reads one Vorbis codebook header from the shared BitStream cursor in its constructor, so
 * codebooks must be built in the order their headers lie in the stream. Code lengths come first,
 * either as ordered runs or one per entry with sparse entries left unused. Each used entry is then
 * placed in a binary tree at the lowest free code of its length. When a lookup table follows,
 * every entry's vector is worked out once into vectors. decode walks the tree one bit at a time,
 * and readVector turns the decoded entry into its vector.
 */
package unnamed;

// A Vorbis codebook read from BitStream: a Huffman code over its entries and, when it has a lookup
// table, the vector of dimensions values that each entry stands for.
final class Codebook {
	int dimensions;
	private float[][] vectors;
	// The code tree: node 0 is the root; a leaf holds its entry, other nodes -1.
	private int[] zeroChild;
	private int[] oneChild;
	private int[] entryAt;
	private byte[] fill; // 0 nothing taken below, 1 partly, 2 full
	/**
	 * Next free node index; the root already holds 0, so a child index of 0 always means no child
	 * yet.
	 */
	private int nodeCount = 1;

	Codebook() {
		BitStream.readBits(24); // sync pattern
		dimensions = BitStream.readBits(16);
		int entries = BitStream.readBits(24);
		int[] lengths = new int[entries];
		if (BitStream.readBit() != 0) {
			// Ordered: runs of entries with lengths 1, 2, ... longer than the first.
			for (int entry = 0, length = BitStream.readBits(5) + 1; entry < entries; length++) {
				// The run length uses just enough bits to count the entries left: with 10 entries
				// left, 32 - numberOfLeadingZeros(10) gives 4 bits.
				int count = BitStream.readBits(32 - Integer.numberOfLeadingZeros(entries - entry));
				for (int end = entry + count; entry < end; entry++) {
					lengths[entry] = length;
				}
			}
		} else {
			boolean sparse = BitStream.readBit() != 0;
			for (int entry = 0; entry < entries; entry++) {
				if (!sparse || BitStream.readBit() != 0) {
					// A sparse entry whose flag bit is 0 keeps length 0 and is given no code.
					lengths[entry] = BitStream.readBits(5) + 1;
				}
			}
		}
		// Each code adds at most one node per bit below the root, so 1 plus the sum of the lengths
		// bounds the tree: lengths 1, 2, 2 give 6 slots for the 5 nodes root, 0, 1, 10 and 11.
		int capacity = 1;
		for (int length : lengths) {
			capacity += length;
		}
		zeroChild = new int[capacity];
		oneChild = new int[capacity];
		entryAt = new int[capacity];
		fill = new byte[capacity];
		// -1 marks every node that is not a leaf; 0 cannot serve, as entry 0 is a real entry.
		java.util.Arrays.fill(entryAt, -1);
		for (int entry = 0; entry < entries; entry++) {
			if (lengths[entry] > 0) {
				// Placing in entry order gives earlier entries the lower codes of each length.
				place(0, lengths[entry], entry);
			}
		}
		int lookupType = BitStream.readBits(4);
		if (lookupType == 1 || lookupType == 2) {
			float minimum = unpackFloat(BitStream.readBits(32));
			float delta = unpackFloat(BitStream.readBits(32));
			int valueBits = BitStream.readBits(4) + 1;
			boolean sequence = BitStream.readBit() != 0;
			int valueCount = lookupType == 2 ? entries * dimensions : 0;
			// Type 1 keeps the largest count whose dimensions-th power is no more than entries.
			while (lookupType == 1 && Math.pow(valueCount + 1, dimensions) <= entries) {
				// With 25 entries and 2 dimensions it stops at 5, since 6 squared is 36.
				valueCount++;
			}
			int[] multiplicands = new int[valueCount];
			for (int i = 0; i < valueCount; i++) {
				multiplicands[i] = BitStream.readBits(valueBits);
			}
			vectors = new float[entries][dimensions];
			for (int entry = 0; entry < entries; entry++) {
				float last = 0.0F;
				for (int d = 0, divisor = 1; d < dimensions; d++, divisor *= valueCount) {
					// Type 1 reads the entry's digits in base valueCount, lowest first: entry 7
					// with 5 values gives indices 2, then 1. Type 2 gives each entry its own row
					// of dimensions values.
					int index = lookupType == 1 ? entry / divisor % valueCount : entry * dimensions + d;
					vectors[entry][d] = multiplicands[index] * delta + minimum + last;
					// With sequence set, each value adds the one before it in the same vector;
					// last starts again at 0 for every entry.
					if (sequence) {
						last = vectors[entry][d];
					}
				}
			}
		}
	}

	// Gives the entry the lowest code of its length that no code taken so far starts, or starts with.
	private boolean place(int node, int depth, int entry) {
		// A full node has no free code below it, and a code may not end on a node that already
		// leads to a longer code.
		if (fill[node] == 2 || depth == 0 && fill[node] != 0) {
			return false;
		}
		if (depth == 0) {
			fill[node] = 2;
			entryAt[node] = entry;
			return true;
		}
		if (zeroChild[node] == 0) {
			zeroChild[node] = nodeCount++;
		}
		// The zero branch is tried first, which keeps each code the lowest one still free.
		boolean placed = place(zeroChild[node], depth - 1, entry);
		if (!placed) {
			if (oneChild[node] == 0) {
				oneChild[node] = nodeCount++;
			}
			placed = place(oneChild[node], depth - 1, entry);
		}
		if (placed) {
			// A node is full only when both children exist and are full: with lengths 1 and 1, the
			// root fills only after the second entry takes code 1.
			fill[node] = (byte) (fill[zeroChild[node]] == 2 && oneChild[node] != 0 && fill[oneChild[node]] == 2 ? 2 : 1);
		}
		return placed;
	}

	// Reads one Huffman code from BitStream, first bit first, and returns its entry.
	final int decode() {
		int node = 0;
		while (entryAt[node] < 0) {
			node = BitStream.readBit() == 0 ? zeroChild[node] : oneChild[node];
		}
		return entryAt[node];
	}

	final float[] readVector() {
		// vectors is set only when the lookup type is 1 or 2; for any other codebook it stays
		// null.
		return vectors[decode()];
	}

	// Vorbis packs a float as a sign bit, a 10-bit exponent biased by 788 and a 21-bit mantissa.
	private static float unpackFloat(int bits) {
		// Bit 31 is the sign (a negative int) and bits 21 to 30 the exponent: mantissa 3 with
		// exponent field 790 gives 3 × 2² = 12.
		int mantissa = bits & 0x1fffff;
		return (float) Math.scalb((double) (bits < 0 ? -mantissa : mantissa), (bits >>> 21 & 1023) - 788);
	}
}
