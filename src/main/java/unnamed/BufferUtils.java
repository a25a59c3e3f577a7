/*
 * Static helpers that share three Object arrays, which the static initializer fills from factory
 * classes. writeInts allocates a block, passes it to SendQueue.add, then writes three scaled ints
 * into its first int array. replaceAll substitutes every occurrence of a substring. Each method
 * first increments its own call counter. writeInts rethrows any RuntimeException wrapped with a
 * message built from the decoded prefix and its arguments.
 */
package unnamed;

final class BufferUtils {
	static int writeCount;
	static int replaceCount;
	static Object[] entries;
	static Object[] pool;
	static Object[] byteBlocks;
	private static final String errorPrefix;

	static final void writeInts(boolean preserve, int thirdValue, int firstValue, int type, int secondValue) {
		try {
			++writeCount;
			// block[0] must hold an int array with at least three slots, since indices 2, 0 and 1
			// are written below.
			Object[] block = ArrayAllocator.allocate(type, -11061, 8);

			try {
				SendQueue.add(block, -28555);
				((int[]) block[0])[2] = -1776809771 * thirdValue;
				((int[]) block[0])[0] = -1508882973 * firstValue;
				// When preserve is false, one byte of byteBlocks[6] is also overwritten; the
				// second int is written afterwards either way.
				if (!preserve) {
					((byte[]) byteBlocks[6])[1] = (byte) 190;
				}
			} catch (RuntimeException e) {
				throw e;
			}

			((int[]) block[0])[1] = secondValue * 411290863;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, errorPrefix + preserve + ',' + thirdValue + ',' + firstValue + ',' + type + ',' + secondValue + ')');
		}
	}

	static final String replaceAll(String search, String replacement, String text, byte seed) {
		try {
			++replaceCount;
			// Opaque arithmetic; throws when the divisor works out to zero.
			int guard = -28 % ((seed - 60) / 46);

			// Searching resumes just past the inserted replacement, so replacement text is never
			// rescanned: "a" to "aa" on "aXa" gives "aaXa", resumes at 2, finds 3, and yields
			// "aaXaa". An empty search string never yields -1, so search must be non-empty.
			for (int index = text.indexOf(search); index != -1; index = text.indexOf(search, index + replacement.length())) {
				text = text.substring(0, index) + replacement + text.substring(search.length() + index);
			}

			return text;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	static {
		errorPrefix = decodeString(decodeChars(""));
		entries = ByteArrayFactory.create(0, (byte) 84, new Object[1]);
		pool = ArrayFactory4.create(new Object[1], 14, 23, true);
		byteBlocks = ObjectArrays.create(2, new Object[1], -99);
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String encoded) {
		char[] encodedChars = encoded.toCharArray();
		if (encodedChars.length == 1) {
			encodedChars[0] = (char) (encodedChars[0] ^ 122);
		}

		return encodedChars;
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] input) {
		char[] decodedChars = input;
		int length = input.length;

		for (int i = 0; length > i; i++) {
			char currentChar = decodedChars[i];
			char mask;
			switch (i % 5) {
			case 0:
				mask = 24;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 23;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 122;
			}

			decodedChars[i] = (char) (currentChar ^ mask);
		}

		return (new String(decodedChars)).intern();
	}
}
