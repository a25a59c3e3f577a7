/*
 * Builds cylinder bounds from the five ints in the shape's record; the byte and the renderer are
 * not read.
 */
package unnamed;

final class ShapeFactory {
	// A scene object's bounds; its record's [0] holds x, y, z of its base, radius and height.
	static final CylinderBounds build(Object[] shape, byte unused, Rasterizer renderer) {
		int[] fields = (int[]) shape[0];
		return new CylinderBounds(fields[0], fields[1], fields[2], fields[3], fields[4]);
	}
}
