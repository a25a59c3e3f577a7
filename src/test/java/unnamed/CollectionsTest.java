/*
 * Checks the linked lists, keyed tables and caches through their public calls. These include
 * insertion order, unlinking during a walk, nodes that share a key, fixed key positions, and
 * eviction by recent use. It also checks values that are demoted to soft and promoted back, and
 * keys that share a hash but differ.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Iterator;
import org.junit.jupiter.api.Test;

class CollectionsTest {

	@Test
	void linkedListsKeepOrderAndUnlink() {
		DoublyLinkedList list = new DoublyLinkedList();
		IntNode a = new IntNode(1), b = new IntNode(2), c = new IntNode(3);
		list.addLast(b);
		list.addLast(c);
		// addFirst puts a ahead of b.
		list.addFirst(a);
		assertEquals(3, list.size());
		assertSame(a, list.first());
		assertSame(b, list.next());
		assertSame(c, list.last());
		ListCursor cursor = new ListCursor(list);
		assertSame(a, cursor.first());
		assertSame(b, cursor.next());
		b.unlink();
		// A second unlink changes nothing, and the size stays 2.
		b.unlink();
		assertEquals(2, list.size());
		assertSame(a, list.removeFirst());
		list.clear();
		assertTrue(list.isEmpty());

		RingList ring = new RingList();
		ListNode x = new ListNode(), y = new ListNode();
		ring.addLast(x);
		ring.addLast(y);
		// Adding x again moves it to the end rather than listing it twice, so the walk sees y then
		// x.
		ring.addLast(x);
		NodeIterator2 walk = new NodeIterator2(ring);
		assertSame(y, walk.firstNode());
		assertSame(x, walk.nextNode());
		assertNull(walk.nextNode());
		assertSame(y, ring.removeFirst());
		assertEquals(1, ring.size());

		LinkedRing links = new LinkedRing();
		LinkNode p = new LinkNode(), q = new LinkNode();
		links.addLast(p);
		links.addLast(q);
		assertSame(p, links.first());
		assertSame(q, links.next());
		assertEquals(2, links.size());
		links.clear();
		assertEquals(0, links.size());

		RingList2 ring2 = new RingList2();
		LinkedNode2 m = new LinkedNode2();
		ring2.addLast(m);
		assertSame(m, ring2.last());
		assertSame(m, ring2.removeFirst());
		assertTrue(ring2.isEmpty());
	}

	@Test
	void keyedTableFindsEveryNodeOfAKey() {
		IntKeyMap map = new IntKeyMap(4);
		TextNode one = new TextNode("one"), five = new TextNode("five"), again = new TextNode("again");
		map.put(one, 1L);
		map.put(five, 5L);
		map.put(again, 5L);
		assertSame(five, map.get(5L));
		// Nodes that share a key come back in the order they were put.
		assertSame(again, map.getNext());
		assertNull(map.getNext());
		assertNull(map.get(9L));
		assertEquals(3, map.size());

		LinkedNode[] all = new LinkedNode[3];
		assertEquals(3, map.toArray(all));
		int seen = 0;
		// Unlinking each node during the walk still visits all three.
		for (LinkedNode node = map.first(); node != null; node = map.next()) {
			node.unlink();
			seen++;
		}
		assertEquals(3, seen);
		assertEquals(0, map.size());

		map.put(one, 1L);
		Iterator it = map.iterator();
		assertTrue(it.hasNext());
		assertSame(one, it.next());
		it.remove();
		assertFalse(map.iterator().hasNext());
		// The iterator's last node is already gone, so a second remove throws.
		assertThrows(IllegalStateException.class, it::remove);

		NodeCache cache = new NodeCache(4);
		ListNode n = new ListNode();
		cache.insert(n, 6L);
		assertSame(n, cache.findByKey(6L));
		assertNull(cache.removeNext());
	}

	@Test
	void fixedKeySetGivesPositions() {
		// The three keys are 16 apart. find gives a key's index in the array, or -1 when the key
		// is absent.
		IntHashMap positions = new IntHashMap(new int[] { 3, 19, 35 });
		assertEquals(0, positions.find(3));
		assertEquals(2, positions.find(35));
		assertEquals(-1, positions.find(4));
	}

	@Test
	void lruCacheDropsTheLeastRecentlyUsed() {
		LruCache cache = new LruCache(2);
		ListNode first = new ListNode();
		cache.put(first, 1L);
		cache.put(new ListNode(), 2L);
		// This get makes key 1 the most recent, so adding key 3 drops key 2.
		assertSame(first, cache.get(1L));
		cache.put(new ListNode(), 3L);
		assertNotNull(cache.get(1L));
		assertNull(cache.get(2L));
		cache.remove(1L);
		assertNull(cache.get(1L));
	}

	@Test
	void valueCacheDemotesIdleValuesAndPromotesThemBack() {
		LruCache2 cache = new LruCache2(3);
		cache.putWithSize("a", 1L, 2);
		cache.put("b", 2L);
		// Sizes 2 and 1 fill the capacity of 3.
		assertEquals(0, cache.getAvailable());
		cache.put("c", 3L);
		assertNull(cache.get(1L));
		// Adding c drops a, the least recent, so available is 3 - 1 - 1 = 1.
		assertEquals(1, cache.getAvailable());
		// A size above the whole capacity throws.
		assertThrows(IllegalStateException.class, () -> cache.putWithSize("big", 4L, 4));

		Object[] caches = new Object[10];
		for (int i : new int[] { 2, 3, 8, 9 }) {
			caches[i] = new LruCache2(2);
		}
		((LruCache2) caches[3]).put("kept", 7L);
		Diagnostics.lockAndUpdate(caches, 0, -1);
		// The value is no longer held strongly, yet get still finds it and makes it strong again.
		assertEquals(0, ((LruCache2) caches[3]).countStrong());
		assertEquals("kept", ((LruCache2) caches[3]).get(7L));
		assertEquals(1, ((LruCache2) caches[3]).countStrong());
		((LruCache2) caches[3]).expire(-1);
		((LruCache2) caches[3]).clearSoft();
		assertNull(((LruCache2) caches[3]).get(7L));
		// Expiring and clearing the soft values removes it and frees both units.
		assertEquals(2, ((LruCache2) caches[3]).getAvailable());
	}

	@Test
	void objectCacheMatchesKeysThatShareAHash() {
		ObjectCache cache = new ObjectCache(2);
		Example.NameKey a = new Example.NameKey("a");
		Expirable sameHash = new Expirable() {
			public long hash() {
				return a.hash();
			}

			public boolean isSameKey(Expirable other) {
				return other == this;
			}
		};
		cache.put("first", a);
		cache.put("second", sameHash);
		// A fresh key with the same name finds the first value, so the same hash alone does not
		// decide a match.
		assertEquals("first", cache.get(new Example.NameKey("a")));
		assertEquals("second", cache.get(sameHash));
		cache.trim(-1);
		assertEquals("first", cache.get(a));
		cache.put("third", new Example.NameKey("c"));
		// With capacity 2, adding the third value drops sameHash, which was used less recently
		// than a.
		assertNull(cache.get(sameHash));
		cache.trim(-1);
		cache.clearSoft();
		assertEquals(2, cache.getFreeSpace());
	}
}
