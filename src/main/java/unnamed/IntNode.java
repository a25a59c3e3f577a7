/*
 * Linked node carrying one int value that is set at construction.
 */
package unnamed;

final class IntNode extends LinkedNode {
	int value;

	IntNode(int value) {
		this.value = value;
	}
}
