/*
 * Selects the client-side active texture unit, which texture coordinate array calls such as
 * glTexCoordPointer then target.
 */
package unnamed;

import jaggl.OpenGL;

final class ClientState {
	// Makes the texture unit the one whose coordinate arrays the client calls set.
	static final void setUnit(Object[] renderer, byte unused, int unit) {
		OpenGL.glClientActiveTexture(33984 + unit);
	}
}
