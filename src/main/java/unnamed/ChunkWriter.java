/*
 * Patches a length field that was written ahead of its data, and widens a uniform's per-program
 * register lists.
 */
package unnamed;

final class ChunkWriter {
	// Fills in the 32-bit length left free just before the last length bytes written.
	static final void writeLength(Object[] buffer, boolean unused, int length) {
		// The write position is saved so that it can be restored after the patch.
		int position = ((int[]) buffer[0])[0];
		((int[]) buffer[0])[0] -= (length + 4) * -1341343837;
		IntWriter.writeInt(length, 0, buffer);
		((int[]) buffer[0])[0] = position;
	}

	// Gives a uniform a place for the program at index in its register lists ([6] pixel, [7]
	// vertex); a new place holds -1, unused, until the program's registers are set.
	static final void assign(int unused, Object[] uniform, int program) {
		// A negative program leaves both lists as they are.
		for (int list = 6; list <= 7 && program >= 0; list++) {
			int[] registers = (int[]) uniform[list];
			if (registers.length <= program) {
				// A list of length 2 for program 4 grows to 5 entries, with [2] to [4] set to -1.
				int[] grown = java.util.Arrays.copyOf(registers, program + 1);
				java.util.Arrays.fill(grown, registers.length, grown.length, -1);
				uniform[list] = grown;
			}
		}
	}
}
