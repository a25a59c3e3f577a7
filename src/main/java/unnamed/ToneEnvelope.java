/*
 * Reads one record from BitStream's shared reader: a submap count, a 4-bit mux only when there are
 * several submaps, and an 8-bit floor and residue per submap.
 */
package unnamed;

final class ToneEnvelope {
	int[] submapFloors;
	int submapCount;
	int mux;
	int[] submapResidues;

	ToneEnvelope() {
		BitStream.readBits(16);
		// A set flag gives 4 bits plus one, so 1 to 16 submaps; otherwise there is one.
		this.submapCount = BitStream.readBit() != 0 ? BitStream.readBits(4) + 1 : 1;
		if (BitStream.readBit() != 0) {
			BitStream.readBits(8);
		}

		BitStream.readBits(2);
		if (this.submapCount > 1) {
			this.mux = BitStream.readBits(4);
		}

		this.submapFloors = new int[this.submapCount];
		this.submapResidues = new int[this.submapCount];

		for (int i = 0; i < this.submapCount; i++) {
			BitStream.readBits(8);
			this.submapFloors[i] = BitStream.readBits(8);
			this.submapResidues[i] = BitStream.readBits(8);
		}

	}
}
