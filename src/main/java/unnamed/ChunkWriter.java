package unnamed;

final class ChunkWriter {
	// Fills in the 32-bit length left free just before the last length bytes written.
	static final void writeLength(Object[] buffer, boolean unused, int length) {
		int position = ((int[]) buffer[0])[0];
		((int[]) buffer[0])[0] -= (length + 4) * -1341343837;
		HeaderWriter.writeInt(length, 0, buffer);
		((int[]) buffer[0])[0] = position;
	}
}
