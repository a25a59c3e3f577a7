/*
 * Circular doubly linked list of LinkNode entries joined through prev2/next2 around a fixed
 * sentinel, with a cursor that first() sets and next() advances, so one walk can run at a time.
 */
package unnamed;

final class LinkedRing {
	LinkNode sentinel = new LinkNode();
	private LinkNode cursor;

	public LinkedRing() {
		// A sentinel linked to itself marks the empty ring.
		sentinel.next2 = sentinel;
		sentinel.prev2 = sentinel;
	}

	final LinkNode next() {
		LinkNode current = cursor;
		// Reaching the sentinel ends the walk and clears the cursor; first() must run before the
		// first next().
		if (current == this.sentinel) {
			cursor = null;
			return null;
		} else {
			cursor = current.next2;
			return current;
		}
	}

	final void addLast(LinkNode entry) {
		if(null != entry.prev2) {
			entry.unlink2();
		}

		entry.prev2 = sentinel.prev2;
		entry.next2 = sentinel;
		entry.prev2.next2 = entry;
		entry.next2.prev2 = entry;
	}

	final int size() {
		int count = 0;
		for (LinkNode node = sentinel.next2; node != sentinel; node = node.next2) {
			++count;
		}

		return count;
	}

	final void clear() {
		while (true) {
			LinkNode head = sentinel.next2;
			if (head == sentinel) {
				cursor = null;
				return;
			}

			head.unlink2();
		}
	}

	// Returns the first node without removing it and starts iteration after it.
	final LinkNode first() {
		LinkNode head = sentinel.next2;
		if (head == sentinel) {
			cursor = null;
			return null;
		} else {
			cursor = head.next2;
			return head;
		}
	}
}
