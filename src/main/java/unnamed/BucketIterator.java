/*
 * Walks every node of an IntKeyMap's bucket array, where each bucket's chain loops back to the
 * node stored in buckets[] itself. The iterator holds the next node to return and bucketIndex,
 * which is one past the bucket being walked. The constructor calls reset so both start in bucket
 * 0. next and hasNext skip empty buckets by advancing bucketIndex until a chain's first node is
 * not the bucket's own node. remove unlinks the node that next last returned.
 */
package unnamed;

import java.util.Iterator;

final class BucketIterator implements Iterator {
	private IntKeyMap owner;

	@Override
	public final void remove() {
		try {
			// remove is valid once per node returned by next; clearing lastReturned enforces that.
			if (lastReturned == null) {
				throw new IllegalStateException();
			} else {
				lastReturned.unlink();
				lastReturned = null;
			}
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	@Override
	public final Object next() {
		// Reaching the bucket's own node in buckets[bucketIndex - 1] marks the end of its chain.
		if (nextNode != this.owner.buckets[bucketIndex - 1]) {
			LinkedNode node = nextNode;
			nextNode = node.next;
			lastReturned = node;
			return node;
		} else {
			LinkedNode node;
			do {
				// Once all bucketCount buckets are used up, next returns null rather than
				// throwing.
				if (bucketIndex >= this.owner.bucketCount) {
					return null;
				}

				node = this.owner.buckets[bucketIndex++].next;
				try {
					if (node != this.owner.buckets[bucketIndex - 1]) {
						nextNode = node.next;
						lastReturned = node;
						return node;
					}
				} catch (IllegalStateException e) {
					throw e;
				}
			} while (true);
		}
	}

	private LinkedNode nextNode;
	private int bucketIndex;

	@Override
	public final boolean hasNext() {
		try {
			// Same end-of-chain test as next, but hasNext only positions nextNode and never sets
			// lastReturned.
			if (nextNode != this.owner.buckets[bucketIndex - 1]) {
				return true;
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		while (true) {
			try {
				if (bucketIndex >= this.owner.bucketCount) {
					return false;
				}

				try {
					LinkedNode node = this.owner.buckets[bucketIndex++].next;
					if (node != this.owner.buckets[bucketIndex - 1]) {
						nextNode = this.owner.buckets[bucketIndex - 1].next;
						break;
					}
				} catch (IllegalStateException e) {
					throw e;
				}
			} catch (IllegalStateException e) {
				throw e;
			}

			try {
				nextNode = this.owner.buckets[bucketIndex - 1];
			} catch (IllegalStateException e) {
				throw e;
			}
		}

		return true;
	}

	private final void reset() {
		nextNode = this.owner.buckets[0].next;
		bucketIndex = 1;
		lastReturned = null;
	}

	private LinkedNode lastReturned = null;

	BucketIterator(IntKeyMap table) {
		owner = table;
		reset();
	}
}
