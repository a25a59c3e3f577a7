/*
 * Gives a new emitter record a twelve-int transform in slot 7, replacing whatever was there.
 */
package unnamed;

final class EntityState {
	// Gives a new emitter record the transform that its layer copies the sprite's orientation into.
	static final void init(Object[] emitter, byte unused) {
		emitter[7] = new Object[] { new int[12] };
	}
}
