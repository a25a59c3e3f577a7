/*
 * Keeps LinkedNode2 entries in a circular list around a sentinel that points to itself when the
 * list is empty. first and last start a walk and set cursor, and next continues from cursor. When
 * a walk reaches the sentinel, cursor is left null and null is returned.
 */
package unnamed;

final class RingList2 {
	final LinkedNode2 next() {
		LinkedNode2 node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		} else {
			cursor = node.next;
			return node;
		}
	}

	static final void insertBefore(LinkedNode2 node_1, LinkedNode2 node_2) {
		// A node with a non-null prev is treated as linked and is unlinked first, so a node sits
		// in only one list at a time.
		if (node_1.prev != null) {
			node_1.unlink();
		}

		node_1.prev = node_2.prev;
		node_1.next = node_2;
		// The neighbours are rewired only after node_1's own links are set, so both of them point
		// back at node_1.
		node_1.prev.next = node_1;
		node_1.next.prev = node_1;
	}

	private LinkedNode2 sentinel = new LinkedNode2();
	private LinkedNode2 cursor;

	final void clear() {
		while (true) {
			LinkedNode2 node = sentinel.next;
			if (node == sentinel) {
				cursor = null;
				return;
			}

			// Each pass unlinks the current head until the sentinel points back to itself.
			node.unlink();
		}
	}

	final LinkedNode2 last() {
		LinkedNode2 node = sentinel.prev;
		if (node == sentinel) {
			cursor = null;
			return null;
		} else {
			cursor = node.prev;
			return node;
		}
	}

	final LinkedNode2 first() {
		LinkedNode2 node = sentinel.next;
		if (node == sentinel) {
			cursor = null;
			return null;
		} else {
			cursor = node.next;
			return node;
		}
	}

	final void addLast(LinkedNode2 node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	final LinkedNode2 removeFirst() {
		LinkedNode2 node = sentinel.next;
		if (node == sentinel) {
			return null;
		} else {
			node.unlink();
			return node;
		}
	}

	final boolean isEmpty() {
		return sentinel.next == sentinel;
	}

	public RingList2() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
}
