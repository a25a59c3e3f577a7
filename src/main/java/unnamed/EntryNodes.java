/*
 * Wraps an entry in an ObjectHolder so that the mesh's lists can hold it.
 */
package unnamed;

final class EntryNodes {
	// The node that keeps a terrain entry (see EntryBuffers) in the mesh's tables.
	static final LinkedNode create(boolean unused, Object[] entry) {
		return new ObjectHolder(entry);
	}
}
