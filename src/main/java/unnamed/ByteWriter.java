/*
 * Writes two bytes of an int into the byte array held at state[2], at indexes computed from
 * state[0][0] and the value. Each call counts in writeCount, and any runtime failure is rethrown
 * through ErrorWrapper with the arguments.
 */
package unnamed;

final class ByteWriter {
	static float[] floatBuffer;
	static int writeCount;
	static Object[] bufferHolder;
	private static final String[] strings;

	static {
		strings = new String[] { xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")) };
		floatBuffer = new float[4];
		bufferHolder = ArrayFactory3.create(new Object[2], 392, 91);
	}

	static final void writeBytePair(Object[] state, int offset, int value) {
		try {
			((byte[]) state[2])[((int[]) state[0])[0] * 1269642251 - (value - offset)] = (byte) (value >> 990524392);
			writeCount++;
			((byte[]) state[2])[-1 + ((int[]) state[0])[0] * 1269642251 + -value] = (byte) value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[1] + (state != null ? strings[0] : strings[2]) + ','
							+ offset + ',' + value + ')');
		}
	}

	private static char[] toXorChars(String input) {
		char[] buf = input.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 0x76;
		}
		return buf;
	}

	private static String xorDecode(char[] buf) {
		int len = buf.length;

		for (int i = 0; len > i; i++) {
			char c = buf[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 118;
			}
			buf[i] = (char) (c ^ key);
		}
		return new String(buf).intern();
	}
}
