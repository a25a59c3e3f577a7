/*
 * Links shape records one per node through next.
 */
package unnamed;

// A tile's chain of further scene objects that particles may collide with.
final class ChainNode {
	ChainNode next;
	Object[] shape;
}
