/*
 * Wraps a shadow shape's state record so it can be passed where a TileRef is taken.
 */
package unnamed;

/**
 * The GL terrain's shadow shape (TerrainMesh.h): its record state is [0] int[4] the shape's
 * offset x and y and its columns and rows (read ×1698944997, ×964861555, ×531745375,
 * ×1429588177), [1] this, [2] byte[columns × rows] the mask, non-zero where the shape covers.
 */
final class TileRefImpl extends TileRef {
	final Object[] state;

	TileRefImpl(Object[] state) {
		// The array is kept rather than copied, so changes through state reach every holder.
		this.state = state;
	}
}
