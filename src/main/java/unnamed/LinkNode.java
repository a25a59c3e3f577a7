package unnamed;

class LinkNode extends LinkedNode2 {
	LinkNode next2;
	LinkNode prev2;

	final void unlink2() {
		if (this.prev2 != null) {
			this.prev2.next2 = this.next2;
			this.next2.prev2 = this.prev2;
			this.next2 = null;
			this.prev2 = null;
		}

	}

	protected LinkNode() {
	}

	// Reads a MIDI-style variable-length quantity: seven bits a byte, high bit set on all but the last.
	static final int readVarInt(Object[] buffer, boolean unused) {
		int value = 0;
		int b;
		do {
			b = UnsignedByteReader.read(false, buffer);
			value = value << 7 | b & 127;
		} while (b >= 128);
		return value;
	}

}
