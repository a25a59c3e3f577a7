package unnamed;

final class ToneEnvelope {
	int[] levels;
	int count;
	int offset;
	int[] durations;

	ToneEnvelope() {
		BitReader.readBits(16);
		this.count = BitReader.readBit() != 0 ? BitReader.readBits(4) + 1 : 1;
		if (BitReader.readBit() != 0) {
			BitReader.readBits(8);
		}

		BitReader.readBits(2);
		if (this.count > 1) {
			this.offset = BitReader.readBits(4);
		}

		this.levels = new int[this.count];
		this.durations = new int[this.count];

		for (int i = 0; i < this.count; i++) {
			BitReader.readBits(8);
			this.levels[i] = BitReader.readBits(8);
			this.durations[i] = BitReader.readBits(8);
		}

	}
}
