/*
 * Holds static counters and three utilities: expiring four shared caches, resetting fields of a
 * state array, and a 64-bit string hash. Each utility rethrows any RuntimeException through
 * ErrorWrapper with a message listing its arguments. Object arguments appear in that message only
 * as a null or non-null marker taken from strings.
 */
package unnamed;

final class Diagnostics {
	static int syncCount;
	static int hashCount;
	static boolean initialized = false;
	static int opCount;
	static int[] codes;
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	static {
		codes = new int[] { 0, 1, 2, 3, 4, 5, 6, 14 };
	}

	static final void lockAndUpdate(Object[] caches, int mode, int age) {
		try {
			++syncCount;
			// Each cache is locked on its own, in the order 3, 9, 2, 8; caches[8] is expired only
			// when mode is 0.
			synchronized (caches[3]) {
				((LruCache2) caches[3]).expire(age);
			}

			synchronized (caches[9]) {
				((LruCache2) caches[9]).expire(age);
			}

			synchronized (caches[2]) {
				((LruCache2) caches[2]).expire(age);
			}

			synchronized (caches[8]) {
				if (mode != 0) {
					return;
				}

				((LruCache2) caches[8]).expire(age);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + (caches != null ? strings[0] : strings[1])

			+ ',' + mode + ',' + age + ')');
		}
	}

	static final void resetState(Object[] state, int mode) {
		try {
			((int[]) state[0])[4] = 0;
			++opCount;
			// Only mode -26527 also sets elements 3 and 2; element 4 is zeroed for every mode.
			if (mode != -26527) {
				;
			} else {
				((int[]) state[0])[3] = 261159137;
				((int[]) state[0])[2] = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + (state != null ? strings[0] : strings[1]) + ',' + mode + ')');
		}
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		char[] source = chars;
		String result = "";
		char[] buffer = source;

		// Each char is XORed with a key chosen by index % 5, so index 6 uses 79. decodeChars has
		// already XORed a one-char input with 11.
		for (int index = 0; ~length < ~index; ++index) {
			char current = buffer[index];
			int mixed = -1;

			byte key;
			switch (index % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 11;
			}

			mixed = current ^ key;
			current = (char) mixed;
			buffer[index] = current;
		}

		result = (new String(buffer)).intern();
		return result;
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			char original = chars[0];
			char key = 11;
			char decoded = (char) (original ^ key);
			chars[0] = decoded;
		}

		return chars;
	}

	static final long hashString(int guard, CharSequence charSequence) {
		try {
			++hashCount;
			int len = charSequence.length();
			long hash = 0L;

			for (int i = 0; ~len < ~i; ++i) {
				// For a long, the shift count 1649044293 masks to 5, so this is hash * 31 + char.
				// For "ab" that gives 97, then 97 * 31 + 98 = 3105; overflow wraps silently.
				hash = -hash + (hash << 1649044293) + charSequence.charAt(i);
			}

			// For guard -122 through -8 the divisor is 0, and the ArithmeticException is wrapped
			// like any other failure.
			int check = 8 % ((guard - -65) / 58);
			return hash;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[4] + guard + ',' + (charSequence != null ? strings[0] : strings[1]) + ')');
		}
	}

}
