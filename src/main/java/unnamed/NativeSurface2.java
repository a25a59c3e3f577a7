/*
 * Native-backed render device whose nonzero nativeid handle is released through NativeBridge when
 * the object is finalized.
 */
package unnamed;

final class NativeSurface2 extends TileRef implements RenderDevice {
	protected final void finalize() {
		if (0L != nativeid) {
			NativeBridge.release(this, (byte) 126);
		}
	}
	long nativeid;
	NativeSurface2(NativeRenderer renderer) {
	}
	public native final void o(boolean enabled);
}
