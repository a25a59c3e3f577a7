/*
 * Walks every node of an IntKeyMap bucket by bucket. Each bucket is a head node whose chain ends
 * when it links back to that head. index is one past the bucket being walked.
 */
package unnamed;

final class NodeIterator {
	private IntKeyMap list;

	final LinkedNode next()
	{
		// Staying in the current bucket until current wraps back to its head.
		if (index > 0 && current != list.buckets[index - 1])
		{
			LinkedNode node = current;
			current = node.next;

			return node;
		}
		else
		{
			// Skips empty buckets, whose head links to itself; returns null once every bucket is
			// used up.
			while (index < list.bucketCount)
			{
				LinkedNode candidate = list.buckets[index++].next;

				if (candidate != list.buckets[index - 1])
				{
					current = candidate.next;

					return candidate;
				}
			}

			return null;
		}
	}

	final LinkedNode first()
	{
		index = 0;

		return next();
	}

	private int index = 0;

	private LinkedNode current;

	NodeIterator(IntKeyMap list) {
		this.list = list;
	}
}
