/*
 * Sets up GL client arrays from buffer records and draws indexed geometry. Each attribute's buffer
 * is bound as the array buffer before its pointer call, so the byte offset is read within that
 * buffer. An array is enabled only once it points somewhere.
 */
package unnamed;

import jaggl.OpenGL;

final class VertexArrays {
	// Points the colour, texture coordinate, normal and vertex arrays at their attributes
	// (VertexAttributes), switching off those given as null.
	static final void bind(Object[] colour, boolean unused, Object[] renderer, Object[] texCoord, Object[] normal, Object[] vertex) {
		point(32886, colour);
		point(32888, texCoord);
		point(32885, normal);
		point(32884, vertex);
	}

	private static void point(int array, Object[] attribute) {
		if (attribute == null) {
			OpenGL.glDisableClientState(array);
			return;
		}
		// The attribute's [0] is a record from VertexBuffers.store, whose [0] holds the buffer
		// name and then the stride passed on here.
		int[] buffer = (int[]) ((Object[]) attribute[0])[0];
		int[] format = (int[]) attribute[1];
		OpenGL.glBindBufferARB(34962, buffer[0]);
		if (array == 32886) {
			OpenGL.glColorPointer(format[1], format[0], buffer[1], format[2]);
		} else if (array == 32888) {
			OpenGL.glTexCoordPointer(format[1], format[0], buffer[1], format[2]);
		} else if (array == 32885) {
			// The normal pointer takes no component count.
			OpenGL.glNormalPointer(format[0], buffer[1], format[2]);
		} else {
			OpenGL.glVertexPointer(format[1], format[0], buffer[1], format[2]);
		}
		OpenGL.glEnableClientState(array);
	}

	// Draws count indices from the offset in an element buffer record (IndexBuffers).
	static final void drawElements(int unused, Object[] renderer, int mode, int count, int offset, Object[] elements) {
		OpenGL.glBindBufferARB(34963, ((int[]) elements[0])[0]);
		// The offset counts indices at two bytes each, so an offset of 6 starts 12 bytes in.
		OpenGL.glDrawElements(mode, count, ((int[]) elements[0])[1], offset * 2L);
	}
}
