/*
 * Native-backed render device. The constructor hands its setup arguments to the native R, and
 * nativeid holds the native handle.
 */
package unnamed;

final class NativeBuffer2 extends Renderable implements RenderDevice {
	public native final void o(boolean enabled);
	private native final void R(NativeRenderer renderer, RenderPass pass, int width, int height, int[] xs, int[] ys);
	NativeBuffer2(NativeRenderer renderer, RenderPass pass, int width, int height, int[] xs, int[] ys) {
		R(renderer, pass, width, height, xs, ys);
	}
	/**
	 * Runs at garbage collection; a zero nativeid means there is nothing to release.
	 */
	protected final void finalize() {
		if (0L != nativeid) {
			NativeBridge.release(this, (byte) 124);
		}
	}
	long nativeid;
}
