/*
 * Linked node with an int slot field for subclasses to use.
 */
package unnamed;

abstract class AbstractNode extends LinkedNode {
	int slot;
}
