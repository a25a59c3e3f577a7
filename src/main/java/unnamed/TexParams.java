package unnamed;

import jaggl.OpenGL;

/**
 * Picks one of two texture-environment modes; any non-zero combine counts as 1.
 */
final class TexParams {
	// Lets the active unit combine its inputs as BlendState and GlStateSetter set (1), or just modulate (0).
	static final void setCombineMode(Object[] renderer, int combine, int unused) {
		OpenGL.glTexEnvi(8960, 8704, combine != 0 ? 34160 : 8448);
	}
}
