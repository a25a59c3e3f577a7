/*
 * Sets up shared static buffers and an IntKeyMap when the class loads, and checks a slots group.
 * Under a lock on ((Object[])slots[4])[1], it finds the byte in slots[16] equal to value and tests
 * every id in the matching row of slots[11] with EntryCheck.
 */
package unnamed;

final class SlotTable extends ListNode {
	static Object[] bufferA;
	static int callCount;
	static Object[] bufferB;
	static Object[] bufferC;
	static SlotCursor cursor;
	static Object[] bufferD;
	static IntKeyMap cache;
	private final static String[] strings = new String[] {
		SlotTable.decode(SlotTable.splitChars("")),
		SlotTable.decode(SlotTable.splitChars("")),
		SlotTable.decode(SlotTable.splitChars("")),
	};
	final static boolean checkSlots(Object[] slots, int mode, int value) {
		try {
			callCount++;
			// Without a slots[11] table there is nothing to test, so the check passes.
			if (null == slots[11]) {
				return true;
			}
			synchronized (((Object[])slots[4])[1]) {
				// Only a mode below -102 runs the search; any other mode returns true.
				if (mode < -102) {
					int slot = 0;
					while (((byte[]) slots[16]).length > slot) {
						if (((byte[]) slots[16])[slot] == value) {
							// The first matching byte decides: the result is false at the first id
							// that fails, and true when all pass or the row is empty.
							for (int element = 0; element < ((int[][]) slots[11])[slot].length; element++) {
								if (!EntryCheck.check((Object[])((Object[])slots[4])[1], 94, ((int[][]) slots[11])[slot][element], 0)) {
									return false;
								}
							}
							return true;
						}
						slot++;
					}
					if (slots != null && 7 == slots.length && slots[4].equals(0)) {
						ShortReader.read((byte) -116, (Object[])((Object[])GlobalState.slots[0])[8]);
					}
				}
				// Finding no matching byte also counts as passing.
				return true;
			}
		} catch (RuntimeException e) {
			// Failures are rethrown wrapped, with mode, value and whether slots was null.
			throw ErrorWrapper.wrap(e, strings[1] + (slots != null ? strings[0] : strings[2]) + ',' + mode + ',' + value + ')');
		}
	}
	SlotTable(Object[] slots) {}
	static {
		bufferA = ArrayFactory3.create(new Object[2], 527, 92);
		bufferB = ObjectArrays.create(111, new Object[1], 69);
		bufferC = ArrayFactory3.create(new Object[2], 104, 119);
		bufferD = ArrayFactory3.create(new Object[2], 885, 115);
		cache = new IntKeyMap(16);
	}
	private static char[] splitChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 8;
		}
		return chars;
	}
	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
