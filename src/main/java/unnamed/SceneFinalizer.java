/*
 * Extends a map area's stored bounds so they enclose every element's world rectangle. It reads the
 * fields through multipliers, takes the min and max over the element list, and writes them back
 * through other multipliers.
 */
package unnamed;

final class SceneFinalizer {
	// Narrows a map area's bounds (as AreaUtil reads them) to its elements' world rectangles.
	static final void finish(boolean unused, Object[] area) {
		int[] fields = (int[]) area[0];
		int minX = fields[1] * 6096691;
		int maxX = fields[2] * 2092874607;
		int maxY = fields[3] * 1651404085;
		int minY = fields[5] * 4136171;
		DoublyLinkedList elements = (DoublyLinkedList) area[3];
		// An empty list leaves the bounds as they were read; element fields are plain ints at [1]
		// to [4], as SceneElementFactory stores them.
		for (LinkedNode node = elements.first(); node != null; node = elements.next()) {
			int[] element = (int[]) ((ObjectHolder) node).data[1];
			minX = Math.min(minX, element[1]);
			minY = Math.min(minY, element[2]);
			maxX = Math.max(maxX, element[3]);
			maxY = Math.max(maxY, element[4]);
		}
		fields[1] = minX * -1248179205;
		fields[2] = maxX * -1452473457;
		fields[3] = maxY * 714620189;
		fields[5] = minY * -539710525;
	}
}
