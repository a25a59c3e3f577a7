/*
 * Fills a caller-supplied element record in place with its bounds and a node that wraps it, then
 * returns the same array.
 */
package unnamed;

final class SceneElementFactory {
	// Makes an element of a map area: the world's rectangle from minX, minY to maxX, maxY (inclusive) on a plane, shown
	// on the map from mapMinX, mapMinY to mapMaxX, mapMaxY. [0] its node (whose data is the element), [1] its int
	// fields: plane, minX, minY, maxX, maxY, mapMinX, mapMinY, mapMaxX, mapMaxY.
	static final Object[] create(int maxY, Object[] element, int maxX, int mapMaxY, int mapMinX, int minY, int plane, int minX, int mapMinY,
			int mapMaxX, int unused) {
		element[1] = new int[] { plane, minX, minY, maxX, maxY, mapMinX, mapMinY, mapMaxX, mapMaxY };
		// The holder is made after the fields are stored and points back at element itself, so the
		// node and the record refer to each other.
		element[0] = new ObjectHolder(element);
		return element;
	}
}
