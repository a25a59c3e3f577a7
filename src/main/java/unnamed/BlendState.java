package unnamed;

import jaggl.OpenGL;

final class BlendState {
	// The active unit's combine functions for colour and for alpha (such as GL_REPLACE, GL_MODULATE).
	static final void setCombine(int colour, int unused, Object[] renderer, int alpha) {
		OpenGL.glTexEnvi(8960, 34161, colour);
		OpenGL.glTexEnvi(8960, 34162, alpha);
	}
}
