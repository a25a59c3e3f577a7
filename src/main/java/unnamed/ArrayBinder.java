/*
 * Stores a texture record at the device's chosen stage; ArrayFiller chooses that stage first.
 */
package unnamed;

final class ArrayBinder {
	// Binds a texture record at the chosen stage of the device record's textures ([1]).
	static final void bind(byte unused, Object[] device, Object[] texture) {
		((Object[]) device[1])[((int[]) device[0])[0]] = texture;
	}
}
