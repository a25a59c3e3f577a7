/*
 * Loads one entry definition picked through the slots arrays and applies it with Handlers,
 * wrapping any runtime failure with the index.
 */
package unnamed;

final class ResourceLoader {
	static int counter;
	static Object[] table;
	private final static String[] strings = new String[] {
		ResourceLoader.decode(ResourceLoader.splitChars("")),
		ResourceLoader.decode(ResourceLoader.splitChars("")),
		ResourceLoader.decode(ResourceLoader.splitChars("")),
	};
	final static void loadResource(int index, Object[] slots) {
		try {
			counter++;
			// Changes ((int[])slots[0])[5] in place before reading, then picks id from slots[6] at
			// the new value times index. The change stays even if a later step throws.
			int id = ((int[]) slots[6])[((((int[])slots[0])[5] -= -724408605)) * index];
			Object[] definition = EntryLoader.load(index - 618163380, id);
			// Java uses only the low five bits of an int shift count, so id is shifted right by
			// 16.
			Handlers.apply((byte) -16, definition, EntryGroups.groups[id >> 473045456], slots);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[1] + index + ',' + (slots != null ? strings[2] : strings[0]) + ')');
		}
	}
	static {
		table = BufferFactory.create(new Object[] { null }, 21, (byte) 6, 2);
	}
	private static char[] splitChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 49;
		}
		return chars;
	}
	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
