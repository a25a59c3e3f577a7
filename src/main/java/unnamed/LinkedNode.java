/*
 * A doubly linked node with a long key; unlink detaches it and clears both of its links.
 */
package unnamed;

class LinkedNode {
	long key;
	LinkedNode prev;
	LinkedNode next;

	final void unlink() {
		// A null prev means the node is already detached, so repeat calls do nothing; a linked
		// node must also have next set.
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public LinkedNode() {
	}
}
