/*
 * Builds two static slot tables at class load. advanceSlot adds 724408605 to regs[0][5] on every
 * call; only op 11096 takes that back and writes 3 or 1 into regs[6] at the slot just below the
 * current position.
 */
package unnamed;

final class ScrambleTable {
	static Object[] slots;
	static int callCount;
	static Object[] builtSlots;
	private static final String[] decodedStrings = { charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")) };

	static {
		slots = BufferFactory.create(new Object[1], 99, 2, 2);
		builtSlots = BufferFactory.create(new Object[1], 7, 119, 2);
	}

	static final void advanceSlot(Object[] regs, int op) {
		try {
			((int[]) regs[0])[5] -= -724408605;
			callCount++;

			if (op != 11096) {
				return;
			}

			int[] targets = (int[]) regs[6];
			// Undoes the adjustment above and takes the slot just below the current position.
			int index = -1 + (((int[]) regs[0])[5] -= 724408605) * 618139339;
			Object[] entry = (Object[]) SharedTables.entries[10];
			int value;
			// The value is 3 when StateChecks reports the entry active or its scaled value reads
			// 0, and 1 otherwise.
			if (StateChecks.isActive(true, (Object[]) entry[1])) {
				value = 3;
			} else if (0 == SlotDispatcher.readScaledValue((byte) -118, (Object[]) ((Object[]) entry[1])[21])) {
				value = 3;
			} else {
				value = 1;
			}
			targets[index] = value;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with the op and a text that depends on
			// whether regs was null.
			throw ErrorWrapper.wrap(e, decodedStrings[2] + (regs != null ? decodedStrings[1] : decodedStrings[0]) + ',' + op + ')');
		}
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 116;
		}
		return chars;
	}

	private static String charsToString(char[] data) {
		int length = data.length;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 5) {
				case 0: key = 22; break;
				case 1: key = 37; break;
				case 2: key = 13; break;
				case 3: key = 56; break;
				default: key = 116; break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
