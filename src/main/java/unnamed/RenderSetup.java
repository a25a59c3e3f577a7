/*
 * Turns on depth testing first, then applies BlendState with 0, for ground drawing.
 */
package unnamed;

final class RenderSetup {
	// Starts drawing the ground: depth tested, and blended by alpha where entries meet.
	static final void begin(Object[] renderer, boolean unused) {
		DepthTest.apply(renderer, true);
		BlendState.apply(0, renderer, (byte) 0);
	}
}
