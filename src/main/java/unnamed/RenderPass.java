/*
 * Ties a render pass object to the native library: the constructor calls native init with the
 * renderer and id, and reset and dispose are native calls.
 */
package unnamed;

/** A render pass of the native renderer library; the objects made while it is set belong to it. */
final class RenderPass extends ArrayPool {
	long nativeid;

	RenderPass(NativeRenderer renderer, int id) {
		this.init(renderer, id);
	}

	private final native void init(NativeRenderer renderer, int id);

	/** Drops what the pass holds for the next frame. */
	final native void reset();

	final native void dispose();
}
