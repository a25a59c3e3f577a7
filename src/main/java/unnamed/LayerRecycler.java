/*
 * Holds one shared write index.
 */
package unnamed;

final class LayerRecycler {
	static int writeIndex;
}
