/*
 * Reads one residue setup from BitStream at construction and later rebuilds residue values into a
 * float array. decodeInto zeroes the output and then makes eight passes. The first pass decodes
 * classifications, and each pass adds codebook vectors for every partition whose class has a book
 * for that pass.
 */
package unnamed;

final class VorbisResidue {

	private int offset;
	private int limit;
	private int dimStep;
	private int valueCount;
	private int codebookIndex;
	private int[] bookIndices;
	/**
	 * Field initializers run before the constructor body, so these 16 bits are read before offset.
	 * A nonzero value places vectors consecutively in decodeInto.
	 */
	private int interleave = BitStream.readBits(16);	

	final void decodeInto(float[] out, int n, boolean silent) {
		for (int k = 0; k < n; k++)
			out[k] = 0.0F;
		if (silent)
			return;
		if (codebookIndex >= BitStream.codebooks.length)
			return;
		int dims = BitStream.codebooks[codebookIndex].dimensions;
		int start = Math.min(offset, n);
		int end = Math.min(limit, n);
		int size = end > start ? (end - start) / dimStep : 0;
		int[] classes = new int[size];

		for (int pass = 0; pass < 8; pass++) {
			int p = 0;
			while (p < size) {
				if (pass == 0) {
					int code = BitStream.codebooks[codebookIndex].decode();
					// Splits a codeword into dims class numbers, last first: with valueCount 3 and
					// dims 2, code 7 gives classes[p+1] = 1 and classes[p] = 2.
					for (int j = dims - 1; j >= 0; j--) {
						if (p + j < size)
							classes[p + j] = code % valueCount;
						code /= valueCount;
					}
				}
				for (int j = 0; j < dims; j++) {
					int cls = classes[p];
					int bookNo = bookIndices[cls * 8 + pass];
					if (bookNo >= 0 && bookNo < BitStream.codebooks.length) {
						int base = start + p * dimStep;
						Codebook codebook = BitStream.codebooks[bookNo];
						if (interleave == 0) {
							// Vectors are spread with stride repeat. With dimStep 8 and a
							// two-dimensional book, repeat is 4 and vector k adds to base + k and
							// base + k + 4.
							int repeat = dimStep / codebook.dimensions;
							for (int k = 0; k < repeat; k++) {
								float[] vec = codebook.readVector();
								for (int m = 0; m < codebook.dimensions; m++)
									out[base + k + m * repeat] += vec[m];
							}
						} else {
							int pos = 0;
							while (pos < dimStep) {
								float[] vec = codebook.readVector();
								for (int k = 0; k < codebook.dimensions; k++) {
									if (pos < dimStep)
										out[base + pos] += vec[k];
									pos++;
								}
							}
						}
					}
					if (++p >= size)
						break;
				}
			}
		}

	}

	VorbisResidue() {
		offset = BitStream.readBits(24);
		limit = BitStream.readBits(24);
		dimStep = BitStream.readBits(24) + 1;
		valueCount = BitStream.readBits(6) + 1;
		codebookIndex = BitStream.readBits(8);
		int[] packed = new int[valueCount];
		for (int k = 0; k < valueCount; k++) {
			int value = 0;
			int low = BitStream.readBits(3);
			if (BitStream.readBit() != 0)
				value = BitStream.readBits(5);
			// The three low bits and the optional five high bits form an 8-bit mask; bit n set
			// means class k has a book for pass n.
			packed[k] = value << 3 | low;
		}

		bookIndices = new int[valueCount * 8];
		for (int k = 0; k < valueCount * 8; k++)
			bookIndices[k] = (packed[k >> 3] & 1 << (k & 7)) != 0 ? BitStream
				.readBits(8) : -1;

	}
}
