/*
 * Circular doubly linked list threaded through ListNode's prev3 and next4 around a sentinel.
 * Following prev3 from the sentinel visits nodes oldest first, and first and next walk that way
 * using cursor.
 */
package unnamed;

final class RingList {
	ListNode sentinel;
	private ListNode cursor;

	final ListNode first() {
		ListNode node = this.sentinel.prev3;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.prev3;
			return node;
		}
	}

	final void clear() {
		for (; this.sentinel.prev3 != this.sentinel; this.sentinel.prev3.unlink3()) {
		}

		this.cursor = null;
	}

	final void addLast(ListNode node) {
		// A node still linked elsewhere is unlinked first, so it sits in at most one ring.
		if (node.next4 != null) {
			node.unlink3();
		}

		// The node goes between the sentinel and its old next4, so it is the last node reached via
		// prev3 and removeFirst takes it after all earlier nodes.
		node.next4 = this.sentinel.next4;
		node.prev3 = this.sentinel;
		node.next4.prev3 = node;
		node.prev3.next4 = node;
	}

	final ListNode next() {
		ListNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = node.prev3;
			return node;
		}
	}

	final int size() {
		int count = 0;

		for (ListNode node = this.sentinel.prev3; node != this.sentinel; node = node.prev3) {
			++count;
		}

		return count;
	}

	static final void insertAfter(ListNode node, ListNode anchor) {
		if (node.next4 != null) {
			node.unlink3();
		}

		// The node lands on anchor's prev3 side, so iteration reaches it right after anchor.
		node.next4 = anchor;
		node.prev3 = anchor.prev3;
		node.next4.prev3 = node;
		node.prev3.next4 = node;
	}

	final ListNode removeFirst() {
		ListNode node = this.sentinel.prev3;
		if (node == this.sentinel) {
			return null;
		} else {
			node.unlink3();
			return node;
		}
	}

	static final void insertBefore(ListNode node, ListNode anchor) {
		if (node.next4 != null) {
			node.unlink3();
		}

		node.next4 = anchor.next4;
		node.prev3 = anchor;
		node.next4.prev3 = node;
		node.prev3.next4 = node;
	}

	public RingList() {
		this.sentinel = new ListNode();
		this.sentinel.prev3 = this.sentinel;
		this.sentinel.next4 = this.sentinel;
	}
}
