/*
 * Static helpers that each count their calls and rethrow any RuntimeException. The exception is
 * wrapped with one of five labels decoded in the static initializer, plus the call's arguments.
 * writeInt queues a block holding one scaled int. drawEntity looks up an entity's render command
 * and draws it. validateIndex tests a scaled clock phase.
 */
package unnamed;

final class TileDrawer {
	static int writeCount;
	static int checkCount;
	static int validateCount;
	static Object[] slots;
	static Object[] cache;
	static boolean[] flags;
	private static final String[] labels;

	static {
		labels = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
		slots = ArrayFactory3.create(new Object[2], 10, 89);
	}

	static final void writeInt(int type, byte check, int value) {
		try {
			++writeCount;
			// Below 112 nothing is queued; only the counter changes.
			if (check >= 112) {
				Object[] block = ArrayAllocator.allocate(type, -11061, 14);
				SendQueue.add(block, -28555);
				((int[]) block[0])[1] = value * 411290863;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, labels[1] + type + ',' + check + ',' + value + ')');
		}
	}

	static final boolean drawEntity(int x, int guard, int y, Rasterizer canvas, Object[] entity) {
		try {
			++checkCount;
			// Opaque arithmetic; throws when the divisor works out to zero.
			int unusedCheck = 80 % ((-6 - guard) / 34);
			// entity[9] must be an Object[] and entity[4] a SceneNode; a null lookup result means
			// nothing is drawn and false is returned.
			RenderCommand command = ModelLookup.lookup(canvas, false, 131072, (Object[]) entity[9], (byte) -126, false);
			if (command == null) {
				return false;
			} else {
				return command.draw(x, y, ((SceneNode) entity[4]).getRenderState(), false, 0);
			}
		} catch (RuntimeException e) {
			// A null canvas or entity appears as labels[3] in the message and a non-null one as
			// labels[4], so those two arguments' own text is never printed.
			throw ErrorWrapper.wrap(e, new StringBuilder().append(labels[2]).append(x).append(',').append(guard).append(',').append(y).append(',').append(canvas != null ? labels[4] : labels[3]).append(',').append(entity != null ? labels[4] : labels[3]).append(')').toString());
		}
	}

	static final boolean validateIndex(int index) {
		try {
			++validateCount;
			// Only indices of -38 or lower consult the clock; ~v != -6 is the same as v != 5, so
			// the result is false only when -356516141 * Clock.phase wraps to exactly 5.
			if (index <= -38) {
				return ~(-356516141 * Clock.phase) != -6;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, labels[0] + index + ')');
		}
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 25);
		}

		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] chars) {
		char[] decoded = chars;
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			char current = decoded[i];
			char mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 34;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 25;
			}

			decoded[i] = (char) (current ^ mask);
		}

		return (new String(decoded)).intern();
	}
}
