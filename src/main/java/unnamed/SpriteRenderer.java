/*
 * Static OpenGL helpers for sprite drawing and batch upkeep. drawQuad draws one screen-space quad
 * over two texture units, first binding the clip's texture, then selecting unit 1 for the
 * sprite's, and resets the unit state afterwards. release, processQueue and cleanup pass work to
 * other helpers. Each method bumps its own static counter and rethrows any RuntimeException
 * through ErrorWrapper with a summary of its arguments, where object arguments show only as null
 * or non-null markers.
 */
package unnamed;

import jaggl.OpenGL;

final class SpriteRenderer
{
	// Error context fragments
	private static final String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	static final void drawQuad(Object[] clip, int x, int spriteX, int spriteY, int y, Renderable sprite, int sourceIndex) {
		try {
			quadCount++;
			RenderNode node = (RenderNode) sprite;
			Object[] texture = (Object[]) node.payload[0];
			TextureOps.bind(false, (Object[]) clip[5], (byte) -118);
			GlEnable.enable((-21436), (Object[]) clip[4]);
			TexEnv.setTexture((Object[]) clip[5], (Object[]) clip[4], (byte) 13);
			TexParams.setCombineMode((Object[]) clip[4], (1), (34023));
			ActiveTexture.select((byte) (-89), (1), (Object[]) clip[4]);
			TexEnv.setTexture(texture, (Object[]) clip[4], (byte) 13);
			BlendState.setCombine((7681), (123 + sourceIndex), (Object[]) clip[4],
				(8448));
			GlStateSetter.setSource((byte) -108, (34168), (Object[]) clip[4], (0), (768));

			ClientState.setUnit((Object[]) clip[4], (byte) -89, (1));
			// Shift the quad by the clip's origin in clip[0]; right and bottom then add the size
			// held in clip[5][0].
			y += ((-101026481) * (((int[]) clip[0])[0]));
			x += ((1788077883) * (((int[]) clip[0])[1]));
			int right = (x + ((119267587) * (((int[]) ((Object[]) clip[5])[0])[5])));
			int bottom = (y + (((137445299) * (((int[]) ((Object[]) clip[5])[0])[6]))));

			// Converts pixels to texture coordinates: the texture's maximum s and t divided by its
			// width and height, so with an s maximum of 1.0 over 64 pixels one pixel is 1/64.
			float sScale = ((((float[]) texture[6])[0])
				/ ((((int[]) texture[0])[5]) * (119267587)));
			float tScale = ((((float[]) texture[6])[1])
				/ ((((int[]) texture[0])[6]) * (137445299)));

			float uLeft = sScale * (x + (-spriteX));
			float uRight = sScale * (right + (-spriteX));
			// v is measured down from the top edge as tMax minus tScale times (y minus spriteY),
			// so rows further down get smaller t.
			float vTop = ((((float[]) texture[6])[1])
				- (tScale * (y + (-spriteY))));
			float vBottom = ((((float[]) texture[6])[1])
				- (tScale * (bottom + (-spriteY))));

			// Mode 7 is GL_QUADS; the corners go top-left, bottom-left, bottom-right, top-right,
			// each with one coordinate for GL_TEXTURE0 (33984) spanning the clip's texture and one
			// for GL_TEXTURE1 (33985) from the sprite texture.
			OpenGL.glBegin((7));
			OpenGL.glColor3f((1F), (1F), (1F));

			// Unit 0's t runs from clip[5][6][1] at the top to 0 at the bottom, flipping the
			// clip's texture vertically.
			OpenGL.glMultiTexCoord2f((33984), (0F),
				((((float[]) ((Object[]) clip[5])[6])[1])));
			OpenGL.glMultiTexCoord2f((33985), uLeft, vTop);
			OpenGL.glVertex2i(x, y);

			OpenGL.glMultiTexCoord2f((33984), (0F), (0F));
			OpenGL.glMultiTexCoord2f((33985), uLeft, vBottom);
			OpenGL.glVertex2i(x,
				(y + ((((int[]) ((Object[]) clip[5])[0])[6])
					* (137445299))));

			OpenGL.glMultiTexCoord2f((33984),
				((((float[]) ((Object[]) clip[5])[6])[0])),
				(0F));
			OpenGL.glMultiTexCoord2f((33985), uRight, vBottom);
			OpenGL.glVertex2i((x
					+ ((((int[]) ((Object[]) clip[5])[0])[5]) * (119267587))),
				(y + ((((int[]) ((Object[]) clip[5])[0])[6])
					* (137445299))));

			OpenGL.glMultiTexCoord2f((33984),
				((((float[]) ((Object[]) clip[5])[6])[0])),
				((((float[]) ((Object[]) clip[5])[6])[1])));
			OpenGL.glMultiTexCoord2f((33985), uRight, vTop);
			OpenGL.glVertex2i((x
					+ ((((int[]) ((Object[]) clip[5])[0])[5]) * (119267587))),
				y);
			OpenGL.glEnd();
			GlStateSetter.setSource((byte) -100, (5890),
				(Object[]) clip[4], sourceIndex, (768));
			if (null != clip && (3 == clip.length)) {
				Object obj2 = clip[2];
				if (obj2.equals(6)) {
					if (obj2.equals(10)) {
						CallbackHook.run(102, -9, null, 4, -100, 110);
					}
				}
			}
			// Undo the combine mode, unbind unit 1's texture and leave unit 0 selected for the
			// next caller.
			TexParams.setCombineMode((Object[]) clip[4], (0), (34023));
			TexEnv.setTexture(null, (Object[]) clip[4], (byte) 13);
			ActiveTexture.select((byte) -89, (0),
				(Object[]) clip[4]);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[1] + (clip != null ? strings[3] : strings[2]) + ',' + x + ','
				+ spriteX + ',' + spriteY + ',' + y + ',' + (sprite != null ? strings[3] : strings[2]) + ','
				+ sourceIndex + ')');
		}
	}

	/**
	 * Frees data through ResourceRelease; clearQueue also drops the static queue reference.
	 */
	static final void release(Object[] data, boolean clearQueue) {
		try {
			ResourceRelease.release(-115, data);
			releaseCount++;
			if (clearQueue) {
				SpriteRenderer.queue = null;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[4] + (data != null ? strings[3] : strings[2]) + ',' + clearQueue
				+ ')');
		}
	}

	/**
	 * Does nothing unless state is 0; otherwise flushes each FlushQueue entry, keyed by the id
	 * read from its first int array.
	 */
	static final void processQueue(int state) {
		try {
			if (state != 0) {
				return;
			}
			flushCount++;

			ObjectHolder entry;
			for (Object[] qe = (entry = (ObjectHolder) FlushQueue.entries.first()) == null ? null : entry.data;
				 null != qe;
				 qe = (entry = (ObjectHolder) FlushQueue.entries.next()) == null ? null : entry.data) {
				StateFlusher.flush(26, ((int[]) qe[0])[1] * 434140329);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[0] + state + ')');
		}
	}

	/**
	 * Updates the batch model, applies its layout and collects sprites into bufferData, in that
	 * order; bufferData[7][1] is cleared only when guard is above -34.
	 */
	static final void cleanup(Object[] bufferData, int guard, int slot, Object[] batch) {
		try {
			ModelUpdate.update(0, (Object[]) batch[42], ((byte) 119), batch);
			SpriteRenderer.drawCount++;
			Layout.apply((Object[]) batch[49], batch, 116);
			SpriteCollector.collect(0, bufferData, (byte) 35, slot, batch);
			if (guard > -34) {
				((Object[]) bufferData[7])[1] = null;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, strings[5] + (bufferData != null ? strings[3] : strings[2]) + ',' + guard
				+ ',' + slot + ',' + (batch != null ? strings[3] : strings[2]) + ')');
		}
	}

	static int drawCount;

	static int flushCount;

	static int quadCount;

	static int counter;

	static int releaseCount;

	static DoublyLinkedList queue = new DoublyLinkedList();

	static Object[] sharedState = ArrayFactory3.create(new Object[2], 638, 111);

	/**
	 * A single-character string gets one extra XOR before decodeString runs.
	 */
	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x6d;
		}
		return c;
	}

	/**
	 * XORs each char with a key chosen by its position modulo 5 and interns the result.
	 */
	private static String decodeString(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
				case 0:
					c[i] ^= 31;
					break;
				case 1:
					c[i] ^= 101;
					break;
				case 2:
					c[i] ^= 25;
					break;
				case 3:
					c[i] ^= 30;
					break;
				default:
					c[i] ^= 109;
			}
		}
		return (new String(c)).intern();
	}

}
