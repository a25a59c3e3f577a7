/*
 * Static render-state helpers on a named entry type. They cover a step counter whose pair from
 * state[6] is copied into global entry 35, a viewport computed in fixed point, the GL
 * texture-environment color, a chain of stacked state frames, and a scale setting. Failures are
 * rethrown through ErrorWrapper with the arguments in the message.
 */
package unnamed;

import jaggl.OpenGL;

final class RenderState extends NamedEntry {
	private static final String[] strings = {
	decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
	decodeString(decodeChars("")), decodeString(decodeChars("")) };
	static Object[] stateStack = BufferFactory.create(new Object[1], 107, -2, 2);
	static int stepCount;
	static int drawCount;
	static int envCount;
	static int setupCount;
	// Stored ×-230356497 and read ×355026191 (CallTracker.readDouble divides by it).
	static int scale;

	static final void advanceStep(boolean skip, Object[] state) {
		try {
			if (skip) {
				;
			} else {
				++stepCount;
				((int[]) state[0])[5] -= -1448817210;
				int slot = ((int[]) state[6])[618139339 * ((int[]) state[0])[5]];
				int value = ((int[]) state[6])[1 + 618139339 * ((int[]) state[0])[5]];
				if (null == GlobalState.entries[35]) {
					;
				} else {
					Object[] target = (Object[]) GlobalState.entries[35];
					((int[]) target[3])[slot] = value;
					EntryUpdater.refresh(106, target);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + skip + ',' + (state != null ? strings[1] : strings[2]) + ')');
		}
	}

	static final void drawViewport(Object[] view, int scaleX, int scaleY, int mode) {
		try {
			++drawCount;
			// Every shift count here masks to 12, so each product is divided by 4096. x and y
			// scale with scaleY, while width and height scale with scaleX.
			int x = ((((int[]) view[0])[4]) * (scaleY * (1770837349))) >> -540411732;
			int y = ((scaleY * (1892165157 * ((int[]) view[0])[5]))) >> 172433132;
			int width = ((-628242203 * ((int[]) view[0])[3]) * scaleX) >> -142575732;
			int height = ((1285882213 * (((int[]) view[0])[6] * scaleX))) >> 1311344044;

			Viewport.set(17277, ((int[]) view[0])[2] * -1187807133, x, width, height, y);
			if (mode > 78) {
			} else {
				drawViewport((Object[]) stateStack[3], ((int[]) stateStack[0])[2], 34, -57);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + (view != null ? strings[1] : strings[2]) + ',' + scaleX + ',' + scaleY + ',' + mode + ')');
		}
	}

	RenderState(String name) {
		super(name);
	}

	static final void setTexEnvColor(float blue, float alpha, float green, float red, Object[] renderer, int mode) {
		try {
			// Alpha and green are stored for every mode. Blue, red and the GL call happen only for
			// mode -10090, so any other mode leaves envColor partly updated.
			ArgAccessor.envColor[3] = alpha;
			ArgAccessor.envColor[1] = green;
			++envCount;
			if (mode != -10090) {
				;
			} else {
				ArgAccessor.envColor[2] = blue;
				ArgAccessor.envColor[0] = red;
				// The char target 0x2300 is GL_TEXTURE_ENV and 8705 (0x2201) is
				// GL_TEXTURE_ENV_COLOR; envColor is read as red, green, blue, alpha.
				OpenGL.glTexEnvfv('\u2300', 8705, ArgAccessor.envColor, 0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[4] + blue + ',' + alpha + ',' + green + ',' + red + ',' + (renderer != null ? strings[1] : strings[2]) + ',' + mode + ')');
		}
	}

	static final void setup(int mode, int value, boolean flag) {
		try {
			FrameAction.run(FrameNodes.lookup(FrameNodes.root, (SessionState.index * 1342753667), 0), flag, 2, value);
			++setupCount;
			if (mode >= -44) {
				// Pops one frame for any mode of -44 or more: stateStack becomes the frame stored
				// in its element 3.
				stateStack = (Object[]) stateStack[3];
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[5] + mode + ',' + value + ',' + flag + ')');
		}
	}

	// Applies a settings value (TaskRunner: the option a preset has just loaded) as the scale.
	static final void apply(int mode, Object value, boolean flag) {
		scale = (Integer) value * -230356497;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		char[] source = chars;
		String result = "";
		char[] buffer = source;

		// The same cycling XOR as the other helpers, with this class's own five keys; decodeChars
		// first XORs a one-char input with 96.
		for (int index = 0; ~length < ~index; ++index) {
			char original = buffer[index];
			byte key = -1;
			switch (index % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 96;
			}

			char decoded = (char) (original ^ key);
			buffer[index] = decoded;
		}

		result = (new String(buffer)).intern();
		return result;
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			char original = chars[0];
			char key = 96;
			char decoded = (char) (original ^ key);
			chars[0] = decoded;
		}

		return chars;
	}
}
