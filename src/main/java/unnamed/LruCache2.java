package unnamed;

final class LruCache2 {
	private IntKeyMap table;
	private int capacity;
	private int available;

	final void reset() {
		queue.clear();
		table.clear();
		available = capacity;
	}

	final void put(Object value, long key) {
		putWithSize(value, key, 1);
	}

	final void removeByKey(long key) {
		evict((CacheEntryBase) table.get(key));
	}

	final int countStrong() {
		int count = 0;

		for (CacheEntryBase entry = (CacheEntryBase) queue.first(); entry != null; entry = (CacheEntryBase) queue
				.next()) {
			if (!entry.isSoft()) {
				++count;
			}
		}

		return count;
	}

	final Object firstValue() {

		CacheEntryBase entry;
		for (entry = (CacheEntryBase) table.first(); entry != null;) {
			Object value = entry.get();

			if (value != null) {
				return value;
			}

			// Evict stale entries whose value is gone
			CacheEntryBase victim = entry;
			entry = (CacheEntryBase) table.next();

			victim.unlink();
			victim.unlink3();
			available += victim.size;
		}

		return null;
	}

	final void expire(int limit) {
		if (HashProvider.instance != null) {
			CacheEntryBase entry = (CacheEntryBase) queue.first();

			// Walk the access queue from its head
			while (entry != null) {
				if (entry.isSoft()) {
					// Clean up entries whose value is already gone
					if (entry.get() == null) {
						entry.unlink();
						entry.unlink3();
						available += entry.size;
					}
				} else {
					entry.lastUsed += 1L;

					// Entries idle for more than the limit are replaced by the
					// provider's transformed entry
					if (entry.lastUsed > limit) {
						CacheEntryBase softEntry = HashProvider.instance.transform(entry);
						table.put(softEntry, entry.key);
						RingList.insertAfter(softEntry, entry);
						entry.unlink();
						entry.unlink3();
					}
				}

				entry = (CacheEntryBase) queue.next();
			}
		}
	}

	final void clearSoft() {
		CacheEntryBase entry = (CacheEntryBase) queue.first();

		while (entry != null) {
			if (entry.isSoft()) {
				entry.unlink();
				entry.unlink3();
				available += entry.size;
			}

			entry = (CacheEntryBase) queue.next();
		}

	}

	final int getAvailable() {
		return available;
	}

	final Object get(long key) {
		CacheEntryBase entry = (CacheEntryBase) table.get(key);
		if (entry == null) {
			return null;
		}

		Object value = entry.get();
		if (value == null) {
			entry.unlink();
			entry.unlink3();
			available += entry.size;

			return null;
		}

		// Softly-held entries should be promoted back to strong references on
		// access
		if (entry.isSoft()) {
			CacheEntryBase newEntry = new StrongCacheEntry(value, entry.size);
			table.put(newEntry, entry.key);
			queue.addLast(newEntry);
			newEntry.lastUsed = 0L;

			entry.unlink();
			entry.unlink3();
		} else {
			queue.addLast(entry);
			entry.lastUsed = 0L;
		}

		return value;
	}

	final int getCapacity() {
		return capacity;
	}

	final Object nextValue() {

		CacheEntryBase entry;
		for (entry = (CacheEntryBase) table.next(); entry != null;) {
			Object value = entry.get();

			if (value != null) {
				return value;
			}

			// Evict stale entries whose value is gone
			CacheEntryBase victim = entry;
			entry = (CacheEntryBase) table.next();

			victim.unlink();
			victim.unlink3();
			available += victim.size;
		}

		return null;
	}

	private final void evict(CacheEntryBase entry) {
		if (entry != null) {
			entry.unlink();
			entry.unlink3();
			available += entry.size;
		}
	}

	private RingList queue;

	final void putWithSize(Object value, long key, int size) {
		if (size > capacity) {
			throw new IllegalStateException();
		}

		// Eliminate any previous entry for this key
		removeByKey(key);
		available -= size;

		// Evict entries from the head of the queue until enough capacity is freed
		while (available < 0) {
			evict((CacheEntryBase) queue.removeFirst());
		}

		CacheEntryBase entry = new StrongCacheEntry(value, size);
		table.put(entry, key);
		queue.addLast(entry);
		entry.lastUsed = 0L;
	}

	LruCache2(int capacity) {
		this(capacity, capacity);
	}

	LruCache2(int capacity, int initTableCapacity) {
		queue = new RingList();
		this.capacity = capacity;
		available = capacity;

		int tableSize = 1;

		// Double the table size while it stays below both capacity and
		// initTableCapacity
		while (tableSize + tableSize < capacity && tableSize < initTableCapacity) {
			tableSize += tableSize;
		}

		table = new IntKeyMap(tableSize);
	}
}
