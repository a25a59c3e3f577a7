/*
 * Binds a texture record's GL name and sets how it wraps.
 */
package unnamed;

import jaggl.OpenGL;

final class TextureOps {
	// Binds the texture record (see RenderNode) and makes it repeat, or stop at its edges.
	static final void bind(boolean repeat, Object[] texture, byte unused) {
		OpenGL.glBindTexture(3553, ((int[]) texture[1])[0]);
		// Both texture axes get the same wrap mode.
		OpenGL.glTexParameteri(3553, 10242, repeat ? 10497 : 33071);
		OpenGL.glTexParameteri(3553, 10243, repeat ? 10497 : 33071);
	}
}
