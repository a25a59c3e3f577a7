/*
 * Picks the texture stage into which later ArrayBinder.bind calls store, so it must be called
 * before binding.
 */
package unnamed;

final class ArrayFiller {
	// Chooses the texture stage that ArrayBinder binds to: the device record's [0][0].
	static final void fill(Object[] device, boolean unused, int stage) {
		((int[]) device[0])[0] = stage;
	}
}
