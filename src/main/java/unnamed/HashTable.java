package unnamed;

import java.util.Iterator;

final class HashTable implements Iterable {
	int bucketCount;
	LinkedNode[] buckets;
	private LinkedNode cursor;

	final void insert(LinkedNode node, long key) {
		if (node.prev != null) {
			node.unlink();
		}

		LinkedNode head = this.buckets[(int) (key & this.bucketCount - 1)];
		node.prev = head.prev;
		node.next = head;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	final LinkedNode find(long key) {
		LinkedNode head = this.buckets[(int) (key & this.bucketCount - 1)];

		this.cursor = head.next;

		while (this.cursor != head) {
			if (this.cursor.key == key) {
				LinkedNode found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}

			this.cursor = this.cursor.next;
		}

		this.cursor = null;
		return null;
	}

	@Override
	public final Iterator iterator() {
		return new BucketIterator(this);
	}

	final void clear() {
		for (int bucket = 0; bucket < this.bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket];

			while (head.next != head) {
				head.next.unlink();
			}
		}

		this.cursor = null;
	}

	HashTable(int bucketCount) {
		this.bucketCount = bucketCount;
		this.buckets = new LinkedNode[bucketCount];

		for (int bucket = 0; bucket < bucketCount; ++bucket) {
			LinkedNode head = this.buckets[bucket] = new LinkedNode();
			head.next = head;
			head.prev = head;
		}
	}
}
