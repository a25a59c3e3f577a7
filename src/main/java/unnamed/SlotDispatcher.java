/*
 * Static helpers working on a register array regs and on shared pools: they clear register slots,
 * match a name against two name lists, dispatch the entry the register counter points at, read a
 * scaled register value, and queue a list node for update. Each method counts its calls and
 * rethrows any runtime failure wrapped with a text built from its arguments, noting whether regs
 * or name was null.
 */
package unnamed;

final class SlotDispatcher {
	static int matchCalls;
	static int applyFlagCalls;
	static Object[] listSlots;
	static int readCalls;
	static int dispatchCalls;
	static Object[] primaryPool;
	static int clearSlotsCalls;
	static Object[] pairSlots;
	static Object[] secondaryPool;
	private static final String[] decodedStrings = { charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")),
			charsToString(stringToChars("")), charsToString(stringToChars("")), charsToString(stringToChars("")) };

	static {
		listSlots = BufferFactory.create(new Object[1], 1, 117, 17);
		primaryPool = BufferFactory.create(new Object[1], 84, 10, 2);
		pairSlots = ArrayFactory3.create(new Object[2], 45, 86);
		secondaryPool = BufferFactory.create(new Object[1], 72, 1, 2);
	}

	static final void clearSlots(byte op, Object[] regs) {
		try {
			++clearSlotsCalls;
			regs[2] = null;
			regs[4] = null;
			regs[6] = null;
			regs[5] = null;
			regs[1] = null;

			// Only op values of -35 or more also drop the shared pairSlots table.
			if (op >= -35) {
				pairSlots = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[2] + op + ',' + (regs != null ? decodedStrings[0] : decodedStrings[1]) + ')');
		}
	}

	static final boolean matchesKnownName(String name, byte guard) {
		try {
			++matchCalls;
			if (null == name) {
				return false;
			} else {
				// Any guard other than -28 makes a call with a null name, which returns false at
				// once and only adds to matchCalls.
				if (guard != -28) {
					matchesKnownName(null, (byte) -52);
				}

				// Both lists are compared case-insensitively at the same index, up to the scaled
				// NameLists.count; the first match returns true.
				for (int index = 0; NameLists.count * 1443992173 > index; ++index) {
					if (name.equalsIgnoreCase(PrimaryNames.values[index])) {
						return true;
					}

					if (name.equalsIgnoreCase(SecondaryNames.values[index])) {
						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[6] + (null != name ? decodedStrings[0] : decodedStrings[1]) + ',' + guard + ')');
		}
	}

	static final void dispatchEntry(int op, Object[] regs) {
		try {
			++dispatchCalls;
			// Adds 724408605 to regs[0][5] and uses the new value times 618139339 as the index
			// into regs[6].
			int entryKey = ((int[]) regs[6])[(((int[]) regs[0])[5] -= -724408605) * 618139339];
			Object[] entry = EntryLoader.load(-24041, entryKey);
			// The shift count reduces to 16, so the high 16 bits of the key select the group.
			Object[] group = EntryGroups.groups[entryKey >> 443432848];
			Handlers.apply((byte) -16, entry, group, regs);
			// Any op other than 18544 discards primaryPool after the dispatch.
			if (op != 18544) {
				primaryPool = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[5] + op + ',' + (regs != null ? decodedStrings[0] : decodedStrings[1]) + ')');
		}
	}

	static final int readScaledValue(byte kind, Object[] regs) {
		try {
			int result = -428453039;
			// Only kind -118 counts the call and returns regs[0][0] times -428453039; any other
			// kind returns -108.
			if (kind != -118) {
				return -108;
			} else {
				++readCalls;
				result *= ((int[]) regs[0])[0];
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[4] + kind + ',' + (null != regs ? decodedStrings[0] : decodedStrings[1]) + ')');
		}
	}

	static final void applyFlagAndSubmit(byte op, Object[] regs) {
		try {
			++applyFlagCalls;
			// Only op 84 stamps the node in regs[2] and appends it to UpdateQueues.pending; any
			// other value only counts the call.
			if (op == 84) {
				ListNode entry = (ListNode) regs[2];
				// Keep only the sign bit and stamp the entry 500 ticks ahead of now.
				entry.lastUsed = (entry.lastUsed & Long.MIN_VALUE) | (Clock.now(op - 17) - -500L);
				UpdateQueues.pending.addLast((ListNode) regs[2]);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[3] + op + ',' + (null != regs ? decodedStrings[0] : decodedStrings[1]) + ')');
		}
	}

	/**
	 * A one-character input is XORed with 53 before charsToString runs; charsToString XORs with a
	 * five-key cycle and interns the result.
	 */
	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 53;
		}
		return chars;
	}

	private static String charsToString(char[] data) {
		int length = data.length;
		for (int i = 0; i < length; ++i) {
			int key;
			switch (i % 5) {
				case 0: key = 31; break;
				case 1: key = 105; break;
				case 2: key = 46; break;
				case 3: key = 80; break;
				default: key = 53; break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
