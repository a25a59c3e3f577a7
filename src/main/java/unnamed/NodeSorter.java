/*
 * An insertion sort that moves entries of the parallel node and key arrays together; keys needs at
 * least nodes.length entries.
 */
package unnamed;

final class NodeSorter {
	// Sorts the nodes by their keys, lowest first, and the keys with them.
	static final void sortByKey(LinkedNode[] nodes, int unused, long[] keys) {
		for (int i = 1; i < nodes.length; i++) {
			LinkedNode node = nodes[i];
			long key = keys[i];
			int at = i;
			// The strict > keeps equal keys in their original order; for example, keys 3, 1, 3 end
			// as 1, 3, 3 with the first 3's node ahead.
			for (; at > 0 && keys[at - 1] > key; at--) {
				nodes[at] = nodes[at - 1];
				keys[at] = keys[at - 1];
			}
			nodes[at] = node;
			keys[at] = key;
		}
	}
}
