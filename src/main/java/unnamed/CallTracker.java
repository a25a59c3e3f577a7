/*
 * Keeps static call counters and two object pools, and holds three helpers. Each helper counts its
 * call, does its work, and on any RuntimeException rethrows through ErrorWrapper.wrap with a
 * message built from its arguments. setPayload stores into slot 2 of an array, readDouble reads a
 * double from slot 5 or slot 7, and flushQueue flushes HashCalc.queue under its lock.
 */
package unnamed;

final class CallTracker {

	static int callCount = 0;
	static Object[] pool;
	static int doubleCallCount = 0;
	static int arrayCallCount = 0;
	static Object[] listPool;
	static int flag = 0;
	/**
	 * Static initializers run in textual order, so this is built before the static block runs. For
	 * an array argument, messages append entry 0 or entry 1 depending on whether the array is
	 * null, never its contents.
	 */
	private static final String[] encodedStrings = { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")) };

	static final Object[] setPayload(Object[] slots, byte tag, Object[] payload) {
		try {
			++arrayCallCount;
			// The store sits between the two hooks: PreWriteHook runs before slot 2 is written and
			// PostWriteHook runs after. Both get the same array that is returned.
			PreWriteHook.run(127, slots);
			slots[2] = payload;
			int residue = -14 % ((57 - tag) / 38);
			PostWriteHook.run(0, slots);
			return slots;
		} catch (RuntimeException error) {
			throw ErrorWrapper.wrap(
				error, new StringBuilder().append(encodedStrings[2]).append(slots != null
					? encodedStrings[0] : encodedStrings[1]).append(',').append(tag)
					.append(',').append(payload != null
						? encodedStrings[0] : encodedStrings[1]).append(')').toString());
		}
	}

	static final double readDouble(Object[] slots, int n) {
		try {
			++doubleCallCount;
			double value = ((double[]) slots[5])[0];
			int divisor = 96 / ((n - -41) / 53);

			// A non-null slot 7 overrides slot 5 unless the value read from it is negative, in
			// which case slot 5 is used again.
			if (slots[7] != null) {
				value = NumberReader.readDouble(1, (Object[]) slots[7]);
				if (0.0 > value) {
					value = ((double[]) slots[5])[0];
				}
			}

			return -(256.0F / (RenderState.scale * 355026191)) + value;
		} catch (RuntimeException error) {
			throw ErrorWrapper.wrap(
				error, new StringBuilder().append(encodedStrings[4]).append(slots != null
					? encodedStrings[0] : encodedStrings[1]).append(',').append(n)
					.append(')').toString());
		}
	}

	static final void flushQueue(int limit) {
		try {
			++callCount;
			// The flush runs while holding the queue's monitor, so other code that synchronizes on
			// HashCalc.queue waits for it.
			synchronized (HashCalc.queue) {
				if (limit < 48) {
					readDouble(null, 73);
				}

				HashCalc.queue.flush();
			}
		} catch (RuntimeException error) {
			throw ErrorWrapper.wrap(error, encodedStrings[3] + limit + ')');
		}
	}

	private static char[] toCharBuffer(String text) {
		char[] chars = text.toCharArray();
		// Only single-character strings get this extra XOR with 0x1d before decodeString applies
		// its own keys.
		if (chars.length == 1) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		char[] result = chars;

		for (int index = 0; length > index; ++index) {
			char ch = result[index];
			int key;
			// The key cycles with period five by position; for example, index 7 gives 7 % 5 = 2
			// and key 92.
			switch (index % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 29;
			}
			// Writes back into the input array, so the buffer from toCharBuffer is changed in
			// place before the interned String is made.
			result[index] = (char) (ch ^ key);
		}

		return new String(result).intern();
	}

	static {
		pool = ArrayFactory3.create(new Object[2], 816, 87);
		listPool = ObjectArrays.create(70, new Object[1], 109);
	}

}
