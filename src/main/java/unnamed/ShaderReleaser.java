/*
 * A static release call whose body is empty, so the handle is left as it is.
 */
package unnamed;

final class ShaderReleaser {
	// A shader handle that a program gave up in its finalizer. Releasing it is the D3D renderer's
	// work on its render thread, which is not in this fragment.
	static final void release(Object[] device, byte unused, long handle) {
	}
}
