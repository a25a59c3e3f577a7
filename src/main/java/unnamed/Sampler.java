/*
 * Declares the texture source's contract: availability and a metadata record for each texture id,
 * and pixel arrays at a requested size and brightness. It has a separate pixel call for kind-2
 * textures and a refresh for each frame.
 */
package unnamed;

/**
 * The texture source a renderer is made with (the caller hands it in). A texture's metadata
 * record: [0] boolean[8] flags, [1] int[3] fields stored multiplied by the inverses of the
 * constants NativeRenderer reads them with ([2] its kind), [2] short[1] its colour,
 * [3] byte[7] settings.
 */
interface Sampler {
	boolean isAvailable(int id, int guard);

	Object[] getMetadata(int id, byte guard);

	/** The texture's pixels at the given size and brightness. */
	int[] loadPixels(int width, byte guard, float brightness, int id, boolean flag, int height);

	/** loadPixels for the textures of kind 2. */
	int[] loadPixelsForKind(boolean flag, byte guard, int width, int id, int height, float brightness);

	/** Called once a frame is shown. */
	void refresh(int guard);
}
