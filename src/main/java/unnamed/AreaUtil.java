/*
 * Hit-tests a world point against a map area: a cheap reject against the area's bounds first, then
 * a walk over its rectangular elements.
 */
package unnamed;

final class AreaUtil {
	// Whether the world point x, y lies in one of the map area's elements, on any plane. The area's bounds are its int
	// fields [1] min x, [2] max x, [3] max y and [5] min y (from 12800, 0, 0, 12800 until SceneFinalizer narrows them).
	static final boolean contains(Object[] area, int unused, int x, int y) {
		int[] fields = (int[]) area[0];
		if (x < fields[1] * 6096691 || x > fields[2] * 2092874607 || y > fields[3] * 1651404085 || y < fields[5] * 4136171) {
			return false;
		}
		DoublyLinkedList elements = (DoublyLinkedList) area[3];
		for (LinkedNode node = elements.first(); node != null; node = elements.next()) {
			int[] element = (int[]) ((ObjectHolder) node).data[1];
			// Element bounds are inclusive ([1] min x, [2] min y, [3] max x, [4] max y), so a
			// point on an edge counts as inside.
			if (x >= element[1] && y >= element[2] && x <= element[3] && y <= element[4]) {
				return true;
			}
		}
		// An area with no elements contains no point, even inside its bounds.
		return false;
	}
}
