/*
 * A hash map from long keys to intrusive linked nodes. Each bucket is a circular doubly linked
 * list with a sentinel head, and keys are masked to pick a bucket, so bucketCount must be a power
 * of two. Several nodes may share a key: get finds the first one and getNext continues from a
 * shared cursor, so two lookups on one map must not interleave. Whole-map walks go bucket by
 * bucket.
 */
package unnamed;

import java.util.Iterator;

final class IntKeyMap implements Iterable {
	int bucketCount;
	LinkedNode[] buckets;
	private LinkedNode cursor;
	private long searchKey;
	private NodeIterator walker = new NodeIterator(this);

	final void put(LinkedNode node, long key) {
		// A node still linked elsewhere is unlinked first, so a node is never in two lists at
		// once.
		if (node.prev != null) {
			node.unlink();
		}

		// With 8 buckets, key 13 lands in bucket 13 & 7 = 5; negative keys work too, because only
		// the low bits are used.
		LinkedNode head = this.buckets[(int) (key & this.bucketCount - 1)];
		// The node goes in just before the head, at the bucket's tail, so nodes with equal keys
		// come back in the order they were inserted.
		node.prev = head.prev;
		node.next = head;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	final LinkedNode get(long key) {
		this.searchKey = key;
		LinkedNode head = this.buckets[(int) (key & this.bucketCount - 1)];

		this.cursor = head.next;

		while (this.cursor != head) {
			if (this.cursor.key == key) {
				LinkedNode found = this.cursor;
				// The cursor moves past the match so that getNext resumes after it.
				this.cursor = this.cursor.next;
				return found;
			}

			this.cursor = this.cursor.next;
		}

		this.cursor = null;
		return null;
	}

	// Goes on from the node that get or getNext last returned to the next one with the same key.
	final LinkedNode getNext() {
		if (this.cursor == null) {
			return null;
		}

		LinkedNode head = this.buckets[(int) (this.searchKey & this.bucketCount - 1)];

		while (this.cursor != head) {
			LinkedNode node = this.cursor;
			this.cursor = node.next;
			if (node.key == this.searchKey) {
				return node;
			}
		}

		this.cursor = null;
		return null;
	}

	final LinkedNode first() {
		return this.walker.first();
	}

	final LinkedNode next() {
		return this.walker.next();
	}

	final int size() {
		int count = 0;

		for (int bucket = 0; bucket < this.bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket];

			for (LinkedNode node = head.next; node != head; node = node.next) {
				++count;
			}
		}

		return count;
	}

	/**
	 * out must be at least size() long; the return value is the number of nodes written.
	 */
	final int toArray(LinkedNode[] out) {
		int count = 0;

		for (int bucket = 0; bucket < this.bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket];

			for (LinkedNode node = head.next; node != head; node = node.next) {
				out[count++] = node;
			}
		}

		return count;
	}

	@Override
	public final Iterator iterator() {
		return new BucketIterator(this);
	}

	final void clear() {
		for (int bucket = 0; bucket < this.bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket];

			// The first node is unlinked over and over until the head points at itself and the
			// bucket is empty.
			while (head.next != head) {
				head.next.unlink();
			}
		}

		// Clearing the cursor keeps a pending getNext from walking through removed nodes.
		this.cursor = null;
	}

	IntKeyMap(int bucketCount) {
		this.bucketCount = bucketCount;
		this.buckets = new LinkedNode[bucketCount];

		for (int bucket = 0; bucket < bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket] = new LinkedNode();
			head.next = head;
			head.prev = head;
		}
	}
}
