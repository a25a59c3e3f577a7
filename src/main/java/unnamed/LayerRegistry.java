/*
 * Holds the shared list of the layers in use.
 */
package unnamed;

final class LayerRegistry {
	// the layers in use; a disposed layer unlinks itself
	static RingList2 active = new RingList2();
}
