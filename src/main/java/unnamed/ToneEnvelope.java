package unnamed;

final class ToneEnvelope {
	int[] levels;
	int count;
	int offset;
	int[] durations;

	ToneEnvelope() {
		BitStream.readBits(16);
		this.count = BitStream.readBit() != 0 ? BitStream.readBits(4) + 1 : 1;
		if (BitStream.readBit() != 0) {
			BitStream.readBits(8);
		}

		BitStream.readBits(2);
		if (this.count > 1) {
			this.offset = BitStream.readBits(4);
		}

		this.levels = new int[this.count];
		this.durations = new int[this.count];

		for (int i = 0; i < this.count; i++) {
			BitStream.readBits(8);
			this.levels[i] = BitStream.readBits(8);
			this.durations[i] = BitStream.readBits(8);
		}

	}
}
