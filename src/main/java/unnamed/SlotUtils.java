/*
 * Static helpers over slot arrays. advanceSlot steps a scaled index kept in state[0]. When check
 * is below -114, it reads three ints from state[6] at that index and dispatches an event.
 * setBooleanSlot writes a flag and notifies listeners. Both count their calls and wrap any
 * RuntimeException in message text that reports their arguments.
 */
package unnamed;

final class SlotUtils {
	static float[] scratchFloats = new float[] { 0.0F, 0.0F, 0.0F, 0.0F };
	static int readCalls;
	static int writeCalls;
	static int flushCalls;
	static Object[] bufferSlots = ArrayFactory3.create(new Object[2], 128, 102);

	static final void advanceSlot(int check, Object[] state) {
		try {
			((int[]) state[0])[5] -= 2121741481;
			readCalls++;
			// The index has already been decremented, so these reads use the new position. high is
			// read even when check skips the dispatch, so a bad index throws either way.
			int high = ((int[]) state[6])[((int[]) state[0])[5] * 618139339];
			if (check < -114) {
				// low is the int after high; for example high 1 and low 2 pack to 0x00010002, and
				// low must fit in 16 bits for the halves to stay apart.
				int low = ((int[]) state[6])[((int[]) state[0])[5] * 618139339 + 1];
				// two 16-bit halves packed into one value
				int packed = low | high << 16;
				SlotEvents.dispatch(((int[]) state[6])[((int[]) state[0])[5] * 618139339 + 2], (byte) -50, packed, "", 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[1] + check + ',' + (state != null ? messages[0] : messages[2]) + ')');
		}
	}

	static final void setBooleanSlot(Object[] slots, int index, boolean value) {
		try {
			((boolean[]) slots[index])[0] = value;
			writeCalls++;
			// Listeners are told after the write and the counter update.
			SlotListeners.onChange((byte) -70, slots);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[3] + (slots != null ? messages[0] : messages[2]) + ',' + index + ',' + value + ')');
		}
	}

	private static final String[] messages = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

	// Undoes a repeating five-key XOR mask.
	private static String xorDecode(char[] xorChars) {
		int l = xorChars.length;
		char[] tempArray = xorChars;

		for (int counter = 0; l > counter; ++counter) {
			char lastChar = tempArray[counter];
			int l1;
			switch (counter % 5) {
				case 0:
					l1 = 79;
					break;
				case 1:
					l1 = 40;
					break;
				case 2:
					l1 = 70;
					break;
				case 3:
					l1 = 42;
					break;
				default:
					l1 = 83;
			}

			tempArray[counter] = (char) (lastChar ^ l1);
		}

		return (new String(tempArray)).intern();
	}

	private static char[] toXorChars(String baseString) {
		char[] tempArray = baseString.toCharArray();
		if (tempArray.length == 1) {
			// Single-character input gets one extra mask before xorDecode applies its own.
			tempArray[0] = (char) (tempArray[0] ^ 83);
		}

		return tempArray;
	}

	static Object[] tableSlots = ArrayFactory3.create(new Object[2], 35, 84);
}
