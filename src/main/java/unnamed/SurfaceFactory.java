/*
 * Creates rendering objects from slot arrays. bindSurface asks the OpenGL object at
 * glSlots[glIndex] to prepare the canvas, passes the result to SurfaceBinder, and returns the
 * surface argument. allocateBuffer puts a 257-int array in slots[12], and createProgram builds a
 * D3DShaderProgram. Each method wraps any RuntimeException in a message recording which object
 * arguments were null.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;

final class SurfaceFactory {
	static int surfaceCount;

	static final Object[] bindSurface(int glIndex, Canvas canvas, Object[] surface, Object[] glSlots) {
		try {
			surfaceCount++;
			// prepareSurface runs before bind, so if it throws, the binder is never called.
			SurfaceBinder.bind(6, glSlots, canvas, surface, ((OpenGL) glSlots[glIndex]).prepareSurface(canvas));
			return surface;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[1] + glIndex + ',' + (canvas != null ? messages[0] : messages[2]) + ',' + (surface != null ? messages[0] : messages[2]) + ',' + (glSlots != null ? messages[0] : messages[2]) + ')');
		}
	}

	static final void allocateBuffer(Object[] slots, byte check) {
		try {
			// Any check other than 11 returns without allocating or counting.
			if (check != 11) {
				return;
			}

			++bufferCount;
			slots[12] = new int[257];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[4] + (slots != null ? messages[0] : messages[2]) + ',' + check + ')');
		}
	}

	static final ShaderProgram createProgram(Object[] context, Object[] source, Object[] set, boolean enabled) {
		try {
			// A disabled request returns null without counting.
			if (!enabled) {
				return null;
			}

			++programCount;
			// The constructor receives the arguments as context, set, source, which differs from
			// this method's parameter order.
			return new D3DShaderProgram(context, set, source);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[3] + (context != null ? messages[0] : messages[2]) + ',' + (source != null ? messages[0] : messages[2]) + ',' + (set != null ? messages[0] : messages[2]) + ',' + enabled + ')');
		}
	}

	static int programCount;
	private static final String[] messages = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
	static Object[] canvasSlots;

	// Undoes a repeating five-key XOR mask.
	private static String xorDecode(char[] xorChars) {
		int l = xorChars.length;
		char[] tempArray = xorChars;

		for (int counter = 0; l > counter; ++counter) {
			// xorChar and index alias tempArray and counter, so the write below changes the input
			// array in place.
			char[] xorChar = tempArray;
			int index = counter;
			char lastChar = tempArray[counter];
			int l1;
			switch (counter % 5) {
				case 0:
					l1 = 92;
					break;
				case 1:
					l1 = 118;
					break;
				case 2:
					l1 = 74;
					break;
				case 3:
					l1 = 72;
					break;
				default:
					l1 = 101;
			}

			xorChar[index] = (char) (lastChar ^ l1);
		}

		return (new String(tempArray)).intern();
	}

	private static char[] toXorChars(String baseString) {
		char[] tempArray = baseString.toCharArray();
		if (tempArray.length == 1) {
			tempArray[0] = (char) (tempArray[0] ^ 101);
		}

		return tempArray;
	}

	static {
		// Runs after messages has been built, since static initializers run in textual order.
		canvasSlots = BufferFactory.create(new Object[1], 8, 118, 55);
	}

	static int bufferCount;
}
