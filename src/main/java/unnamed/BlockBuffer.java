/*
 * Holds the bzip2 decoder's shared block array and sets one float in the GL renderer's record.
 */
package unnamed;

final class BlockBuffer {
	// The bzip2 decoder's block: each entry holds a byte and, above it, the index of the next entry.
	static int[] data;

	// Sets the GL renderer's float at [23][11], which SceneRenderer.renderScene gives each particle group.
	static final void setValue(float value, int unused, Object[] renderer) {
		((float[]) renderer[23])[11] = value;
	}
}
