/*
 * Holds one shared read index.
 */
package unnamed;

final class LayerAllocator {
	static int readIndex;
}
