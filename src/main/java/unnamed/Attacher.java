/*
 * Makes an emitter share its sprite's transform record, so a change to the sprite's position is
 * seen by the emitter without copying.
 */
package unnamed;

final class Attacher {
	/**
	 * Attaches an emitter to its sprite: the emitter takes the sprite's transform record ([1], one
	 * int[12] holding the position at [2] x, [1] y, [3] z) as its own ([9]), so it follows the sprite.
	 */
	static final void attach(int unused, Object[] emitter) {
		emitter[9] = ((Object[]) emitter[1])[1];
	}
}
