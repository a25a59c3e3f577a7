/*
 * Zeroes every byte of the shape's mask and keeps the same array.
 */
package unnamed;

final class ShadowMapReset {
	// Empties a shadow shape's mask (see TileRefImpl) for reuse.
	static final void reset(Object[] shape, boolean unused) {
		java.util.Arrays.fill((byte[]) shape[2], (byte) 0);
	}
}
