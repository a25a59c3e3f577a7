/*
 * Static helpers for pixel readback and slot setup, plus static state shared with other code.
 * readPixelBlock chooses its source from the flag and the context array's length. ensureSlot fills
 * index 1 of an array with an int[4] if it is empty. Both catch any RuntimeException and rethrow
 * it through ErrorWrapper, with a message built from their arguments and decodedStrings.
 */
package unnamed;

import jaggl.OpenGL;

final class GlUtil {

	static final void ensureSlot(byte codeFlag, Object[] targetArray) {
		try {
			callDepth++;
			// Integer division by zero occurs for codeFlag from -42 to 68. The resulting
			// ArithmeticException is wrapped by the catch below.
			int unused = 3 / ((codeFlag - 13) / 56);
			if ((null == targetArray[1]))
				targetArray[1] = (new int[4]);

			return;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, decodedStrings[3] + codeFlag + ','
					+ (targetArray != null ? decodedStrings[1] : decodedStrings[2]) + ')');
		}
	}

	static final int[] readPixelBlock(int rowLength, int baseRow, int startCol, boolean useOpenGL, Object[] ctx,
			int rowCount) {

		// Read once on entry; if it is nonzero, the loop below stops after the first row and the
		// remaining rows stay zero.
		int loopGuard = client.controlFlag;

		try {
			// When the flag is set, the array in globals[25] is returned as is, and callCount is
			// not incremented.
			if (useOpenGL)
				return (int[]) GlUtil.globals[25];

			callCount++;

			if (null != ctx && ctx.length == 89) {
				return PixelReader.readPixels(rowLength, baseRow, (byte) -97, ctx, startCol, rowCount);
			} else if (null != ctx && ctx.length == 93) {
				// One row per entry, stored top-down: row r begins at offset rowLength * r.
				int[] pixelBlock = new int[rowCount * rowLength];
				int canvasHeightPx = ((Rasterizer) ctx[44]).surface.getHeight();
				if (ctx != null && (10 == ctx.length && ctx[9].equals(16) && ctx[9].equals(6) || 3 == ctx.length)) {
					ErrorChecker.check(null, (byte) -118);
				}

				// rows are read one at a time, bottom-up in GL coordinates
				for (int row = 0; ~rowCount < ~row; row++) {
					OpenGL.glReadPixelsi(startCol, (canvasHeightPx + -1) - (baseRow - -row), rowLength, 1, 32993,
							((int[]) ctx[0])[41] * 876986025, pixelBlock, rowLength * row);

					if (loopGuard != 0) {
						break;
					}
				}
				return pixelBlock;
			} else
				throw new IllegalStateException();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, decodedStrings[0] + rowLength + ',' + baseRow + ',' + startCol + ',' + useOpenGL
					+ ',' + (ctx != null ? decodedStrings[1] : decodedStrings[2]) + ',' + rowCount + ')');
		}
	}

	static Object[] sharedArgs;

	static int callDepth;

	static ShaderObject shaderRef;

	/**
	 * Count of calls to readPixelBlock.
	 */
	static int callCount;

	static Object[] cache;

	static Object[] globals;

	private static char[] decodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 36);
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, then interns the
	 * result. decodeChars first applies the fifth key to one-character inputs.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0: {
				chars[i] = (char) (c ^ 13);
				break;
			}
			case 1: {
				chars[i] = (char) (c ^ 89);
				break;
			}
			case 2: {
				chars[i] = (char) (c ^ 27);
				break;
			}
			case 3: {
				chars[i] = (char) (c ^ 35);
				break;
			}
			default:
				chars[i] = (char) (c ^ 36);
				break;
			}
		}
		return new String(chars).intern();
	}

	private static final String[] decodedStrings = {

			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	static {
		sharedArgs = ArrayFactory2.create(1, 0, new Object[1], 2, 0, 2);
		cache = ArrayFactory3.create(new Object[2], 52, 99);
		timestamp = 0L;
	}

	static long timestamp;
}
