/*
 * Walks a RingList starting at sentinel.sentinel.prev3 and following each node's prev3 link,
 * returning null once it comes back to the sentinel.
 */
package unnamed;

final class NodeIterator2 {
	private ListNode current;
	private RingList sentinel;
	/**
	 * Call firstNode first: while current is null, reading prev.prev3 throws.
	 */
	final ListNode nextNode() {
		ListNode prev = current;
		if (prev == sentinel.sentinel) {
			current = null;
			return null;
		}
		current = prev.prev3;
		return prev;
	}
	final ListNode firstNode() {
		ListNode prev = sentinel.sentinel.prev3;
		if (prev == sentinel.sentinel) {
			current = null;
			return null;
		}
		current = prev.prev3;
		return prev;
	}
	NodeIterator2(RingList sentinel) {
		this.sentinel = sentinel;
	}
}
