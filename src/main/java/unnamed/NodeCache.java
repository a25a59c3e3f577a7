/*
 * Hash table of ListNode chains keyed by a long. Buckets are chosen by masking with bucketCount-1,
 * so bucketCount should be a power of two for every bucket to be used. Each bucket is a circular
 * list with a sentinel head. insert links new nodes right after the head, while findByKey and
 * removeNext walk prev3 from the tail, so matches come oldest-first. The two lookup methods share
 * the key and cursor fields.
 */
package unnamed;

final class NodeCache {
	private long key;
	private int bucketCount;
	private ListNode cursor;
	private ListNode[] buckets;

	/**
	 * Continues the search started by findByKey, using its stored key and cursor. Once the cursor
	 * returns to the bucket head it is cleared, and this returns null until findByKey is called
	 * again.
	 */
	final ListNode removeNext() {
		if (cursor == null) {
			return null;
		} else {
			ListNode head = buckets[(int) (key & (long) (bucketCount - 1))];
			while (cursor != head) {
				if (cursor.lastUsed == key) {
					ListNode foundNode = cursor;
					cursor = cursor.prev3;
					return foundNode;
				}
				cursor = cursor.prev3;
			}
			cursor = null;
			return null;
		}
	}

	final void insert(ListNode node, long key) {
		if (node.next4 != null) {
			node.unlink3();
		}
		ListNode head = buckets[(int) (key & (long) (bucketCount - 1))];
		node.next4 = head.next4;
		node.prev3 = head;
		node.next4.prev3 = node;
		node.prev3.next4 = node;
		node.lastUsed = key;
	}

	final ListNode findByKey(long key) {
		this.key = key;
		ListNode head = buckets[(int) (key & (long) (bucketCount - 1))];
		cursor = head.prev3;
		while (cursor != head) {
			if (cursor.lastUsed == key) {
				ListNode foundNode = cursor;
				cursor = cursor.prev3;
				return foundNode;
			}
			cursor = cursor.prev3;
		}
		cursor = null;
		return null;
	}

	NodeCache(int bucketCount) {
		this.bucketCount = bucketCount;
		buckets = new ListNode[bucketCount];
		for (int i = 0; i < bucketCount; i++) {
			ListNode node = buckets[i] = new ListNode();
			node.prev3 = node;
			node.next4 = node;
		}
	}
}
