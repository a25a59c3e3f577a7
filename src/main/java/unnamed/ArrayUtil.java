/*
 * Builds tag text, writes padded bounding boxes of visible segments into a shared int table, and
 * sets render and texture globals. Each method bumps its own static counter and rethrows runtime
 * failures through ErrorWrapper with its arguments. For indexes up to 11, buildTag runs the bounds
 * pass on arrays taken from bufferTable and sharedTable.
 */
package unnamed;

final class ArrayUtil {
	static int reentryCount;
	static int staticCount;
	static Object[] bufferTable;
	static int callCount;
	static Object[] sharedTable;
	private static final String[] strings;

	static {
		strings = new String[] { xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")) };
		bufferTable = ArrayFactory.create(0, new Object[1], "", 11);
		sharedTable = ArrayFactory2.create(1, 8, new Object[1], 0, 0, 4);
	}

	static final String buildTag(int index, String text) {
		int guard = client.controlFlag;

		String prefix;
		try {
			callCount++;
			prefix = null;
			// When strings[0] occurs, the text up to four characters past the start of the match
			// becomes the prefix, which is split off here and joined back on at return.
			int tagEnd = text.indexOf(strings[0]);

			if (tagEnd >= 0) {
				prefix = text.substring(0, tagEnd + 4);
				text = text.substring(tagEnd + 4);
			}

			// A set guard skips the segment write below
			done: {
				// Text that starts with strings[1] is cut at the first space after that marker,
				// keeping one trailing space and dropping the rest.
				if (text.startsWith(strings[1])) {
					tagEnd = text.indexOf(" ", strings[1].length());
					if (tagEnd >= 0) {
						int length = text.length();
						text = text.substring(0, tagEnd) + " ";

						for (int i = 1 + tagEnd; length > i; i++) {
							text = text + "";
							if (guard != 0) {
								break done;
							}
							if (guard != 0) {
								break;
							}
						}
					}
				}

				// A bias of -128 makes the divisor in pushSegmentBounds 128 / 62 = 2, so the guard
				// there is 4 % 2 = 0.
				if (index <= 11) {
					pushSegmentBounds(
							(Object[]) ((Object[]) bufferTable[0])[0],
							(Object[]) ((Object[]) sharedTable[5])[0],
							-128);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + index + ','
					+ (text != null ? strings[4] : strings[2]) + ')');
		}

		if (null == prefix) {
			return text;
		} else {
			return prefix + text;
		}
	}

	static final void pushSegmentBounds(Object[] segments, Object[] state, int bias) {
		try {
			reentryCount++;

			// If segments[1] is null or holds no visible segment, hasSegments stays false and all
			// four bounds are written as zero.
			boolean hasSegments = false;
			int minX = 0;
			int minY = 0;
			int maxX = 0;
			int maxY = 0;

			// A bias from -61 to 61 makes the divisor zero, and the resulting ArithmeticException
			// is wrapped in the catch below.
			int guard = 4 % ((0 - bias) / 62);

			if (segments[1] != null) {
				// ~n == -3 means n == 2 and ~n == -15 means n == 14. By the same rule, the
				// listener call below fires for lengths 18 or 1.
				if (null != state
						&& (~state.length == -3 || ~state.length == -15)) {
					SegmentCache.current = null;
				}

				for (int index = 0; ((Object[]) segments[1]).length > index; index++) {
					final Segment segment = ((Segment[]) segments[1])[index];

					if (!segment.visible) {
						continue;
					}

					int right;
					int left;

					// ~a <= ~b is the same as a >= b, so left and right are the smaller and larger
					// x widened by padding: x1 = 10, x2 = 4 and padding 2 give left 2 and right
					// 12.
					if (~segment.x1 <= ~segment.x2) {
						right = segment.padding + segment.x1;
						left = segment.x2 - segment.padding;
					} else {
						left = -segment.padding + segment.x1;
						right = segment.padding + segment.x2;
					}

					// The first visible segment seeds each bound, whatever its earlier value.
					if (!hasSegments || left < minX) {
						minX = left;
					}

					int bottom;
					int top;

					if (segment.y1 < segment.y2) {
						bottom = segment.y2 - -segment.padding;
						top = -segment.padding + segment.y1;
					} else {
						bottom = segment.y1 - -segment.padding;
						top = segment.y2 - segment.padding;
					}

					if (null != state
							&& (~state.length == -19 || state.length == 1)) {
						SegmentListener.onUpdate(-20561, null);
					}

					if (!hasSegments || top < minY) {
						minY = top;
					}

					if (!hasSegments || bottom > maxY) {
						maxY = bottom;
					}

					if (!hasSegments || right > maxX) {
						maxX = right;
					}

					hasSegments = true;
				}
			}

			((int[]) state[6])[(((int[]) state[0])[5] -= 724408605) * 618139339 - 1] = hasSegments ? 1 : 0;
			((int[]) state[6])[(((int[]) state[0])[5] -= 724408605) * 618139339 - 1] = minX;
			((int[]) state[6])[-1 + 618139339 * (((int[]) state[0])[5] -= 724408605)] = minY;
			((int[]) state[6])[-1 + 618139339 * (((int[]) state[0])[5] -= 724408605)] = maxX;
			((int[]) state[6])[(((int[]) state[0])[5] -= 724408605) * 618139339 - 1] = maxY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[5]
					+ (segments != null ? strings[4] : strings[2]) + ','
					+ (state != null ? strings[4] : strings[2]) + ',' + bias
					+ ')');
		}
	}

	/**
	 * Sets fixed values in RenderConfig and ViewConfig, stores textureId times a constant, and
	 * calls TextureManager.reload only when discardTextures is false.
	 */
	static final void setGlobals(boolean discardTextures, int textureId) {
		try {
			RenderConfig.mode = -1227754913;
			TextureConfig.textureId = 608194939 * textureId;
			staticCount++;
			ViewConfig.state = -197944753;
			if (discardTextures) {
				return;
			}
			TextureManager.reload(608194939);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[6] + discardTextures + ',' + textureId + ')');
		}
	}

	/**
	 * Only a one-character input is changed here, its char XORed with 9.
	 */
	private static char[] toXorChars(String input) {
		char[] buf = input.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 9;
		}
		return buf;
	}

	private static String xorDecode(char[] buf) {
		int len = buf.length;

		for (int i = 0; len > i; i++) {
			char c = buf[i];
			int key;
			// Keys cycle by position mod 5 through 11, 21, 17, 38 and 9; for example, position 7
			// gives 7 % 5 = 2, so key 17.
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 9;
			}
			buf[i] = (char) (c ^ key);
		}
		return new String(buf).intern();
	}
}
