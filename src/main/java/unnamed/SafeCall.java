/*
 * Writes a value derived from Config.storedValue into an int array held in a wrapper, after moving
 * an index kept in the wrapper's field array, and rewraps any runtime failure with a message built
 * from XOR-decoded strings.
 */
package unnamed;

final class SafeCall {
	private static final String[] encodedStrings = {
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars(""))
	};
	static Object[] cachedArray;
	static int callCount;

	static {SafeCall.cachedArray = ArrayFactory3.create(new Object[2], 566, 94);}

	static final void guardedStore(Object[] wrapper, byte index) {
		try {
			int[] stack = (int[]) wrapper[6];
			int[] fields = (int[]) wrapper[0];
			fields[5] -= 724408605;

			int value = Config.storedValue * -912960213;
			// fields[5] is lowered first, so the slot written comes from the updated value.
			stack[-1 + fields[5] * 618139339] = value;
			SafeCall.callCount++;

			if (index <= 44) SafeCall.cachedArray = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					encodedStrings[2] + (wrapper != null ? encodedStrings[0] : encodedStrings[1]) + ',' + index + ')');
		}
	}

	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) chars[0] ^= (char) 41;
		return chars;
	}

	/**
	 * Each character is XORed with a key that cycles through five values by position, and the
	 * result is interned.
	 */
	private static String decodeXor(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int xorKey = switch (i % 5) {
				case 0 -> 46;
				case 1 -> 108;
				case 2 -> 56;
				case 3 -> 103;
				default -> 41;
			};
			chars[i] ^= (char) xorKey;
		}
		return new String(chars).intern();
	}
}
