/*
 * A draw call whose working state belongs to the native library and is referenced by nativeid. The
 * constructor lets the DrawCall base set up first and then hands the renderer, pass and parameters
 * to native init. Rendering and enabling go straight to native methods.
 */
package unnamed;

/** The native renderer library's draw call over layers that carry their own data (Rasterizer.createDrawCall). */
final class NativePeer extends DrawCall implements RenderDevice {
	long nativeid;

	NativePeer(NativeRenderer renderer, RenderPass pass, Object[] state, DrawParams[] params, Batch[] batches) {
		super(renderer, state);
		// Runs after super, so the base class fields are set before native code sees this object.
		this.init(renderer, pass, params);
	}

	private final native void init(NativeRenderer renderer, RenderPass pass, DrawParams[] params);

	@Override
	final native void render(char mode, int offset, int count, int param, boolean mipmap, Renderable texture, int primitiveType, int primitiveCount);

	@Override
	final native void HA(char mode, int offset, int count, int param, boolean mipmap);

	@Override
	public final native void o(boolean enabled);
}
