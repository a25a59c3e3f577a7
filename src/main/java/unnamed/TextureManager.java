/*
 * Its reload body is empty, so a call has no effect.
 */
package unnamed;

final class TextureManager {
	// Reloads the renderer's textures after ArrayUtil.setGlobals; the renderer's texture store is not in this part.
	static final void reload(int unused) {
	}
}
