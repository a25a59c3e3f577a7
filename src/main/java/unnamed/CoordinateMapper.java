/*
 * Scans an area's element list for the first element on the given plane whose world rectangle
 * holds the point. It then shifts the point by that element's offset into map coordinates.
 */
package unnamed;

final class CoordinateMapper {
	// Finds where the map area shows the world point x, y on that plane: coords gets the plane and the map's x and y.
	// False when none of the area's elements holds the point.
	static final boolean map(int x, int y, int[] coords, Object[] area, int plane, byte unused) {
		DoublyLinkedList elements = (DoublyLinkedList) area[3];
		for (LinkedNode node = elements.first(); node != null; node = elements.next()) {
			// Each element is an int[]: the plane, world x and y from, world x and y to (both
			// inclusive), then the map x and y that the world corner lands on.
			int[] element = (int[]) ((ObjectHolder) node).data[1];
			if (element[0] == plane && x >= element[1] && y >= element[2] && x <= element[3] && y <= element[4]) {
				coords[0] = plane;
				// With world 3200 to 3263 shown at map 3200, x 3210 maps to 3200 + 3210 - 3200 =
				// 3210; coords is left alone when no element matches.
				coords[1] = element[5] + x - element[1];
				coords[2] = element[6] + y - element[2];
				return true;
			}
		}
		return false;
	}
}
