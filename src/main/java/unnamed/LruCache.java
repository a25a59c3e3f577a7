/*
 * Bounded cache that finds nodes by key in an IntKeyMap and orders them oldest to newest in a
 * RingList; pending counts free slots.
 */
package unnamed;

final class LruCache {
	private ListNode guard;
	private int pending;
	private int capacity;
	private RingList recency;
	private IntKeyMap index;

	final void reset() {
		this.recency.clear();
		this.index.clear();
		this.guard = new ListNode();
		this.pending = this.capacity;
	}

	final void put(ListNode node, long key) {
		// When the cache is full the oldest node is evicted, and if that node was the guard, the
		// next oldest goes as well.
		if (this.pending == 0) {
			ListNode oldest = this.recency.removeFirst();
			oldest.unlink();
			oldest.unlink3();
			if (oldest == this.guard) {
				ListNode next = this.recency.removeFirst();
				next.unlink();
				next.unlink3();
			}
		} else {
			--this.pending;
		}

		this.index.put(node, key);
		this.recency.addLast(node);
	}

	final void remove(long key) {
		ListNode node = (ListNode) this.index.get(key);
		if (node != null) {
			node.unlink();
			node.unlink3();
			++this.pending;
		}
	}

	final ListNode get(long key) {
		ListNode node = (ListNode) this.index.get(key);
		if (node != null) {
			this.recency.addLast(node);
		}

		return node;
	}

	LruCache(int capacity) {
		this.guard = new ListNode();
		this.recency = new RingList();
		this.capacity = capacity;
		this.pending = capacity;
		int hashSize;
		// Gives the smallest power of two at least half the capacity, so a capacity of 100 gives
		// 64.
		for (hashSize = 1; hashSize + hashSize < capacity; hashSize += hashSize) {
		}
		this.index = new IntKeyMap(hashSize);
	}
}
