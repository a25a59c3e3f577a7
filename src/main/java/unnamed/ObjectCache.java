/*
 * LRU cache of objects keyed by Expirable and bounded by a size budget: each entry costs its size,
 * and freeSpace holds what is left of capacity. Entries sit both in an IntKeyMap bucketed by
 * key.hash() and in a RingList ordered from least to most recently used. Every removal calls both
 * unlink and unlink3 and returns the entry's size to freeSpace. put inserts with size 1, evicting
 * from the front until the budget fits. get moves a hit to the back, and trim and clearSoft prune
 * entries whose isSoft is true.
 */
package unnamed;

final class ObjectCache {
    private int freeSpace;
    private RingList recencyList = new RingList();
    private int capacity;
    private IntKeyMap table;

    final void put(Object obj, Expirable key) {
        insert(obj, key, 1);
    }

    ObjectCache(int n) {
        this.capacity = n;
        this.freeSpace = n;
        int tableSize = 1;
        // Picks the largest power of two whose double is at least n; n = 100 gives 64 buckets, n =
        // 1 gives 1.
        while (tableSize + tableSize < n) {
            tableSize += tableSize;
        }
        this.table = new IntKeyMap(tableSize);
    }

    final int getCapacity() {
        return this.capacity;
    }

    final void clear() {
        this.recencyList.clear();
        this.table.clear();
        this.freeSpace = this.capacity;
    }

    // Drops soft entries whose value was collected and swaps hard entries unused for more than n calls.
    final void trim(int n) {
        // With no Factory.instance there is nothing to build replacements from, so trimming is
        // skipped entirely.
        if (Factory.instance != null) {
            KeyedCacheEntry entry = (KeyedCacheEntry) this.recencyList.first();
            while (true) {
                if (entry == null) {
                    return;
                }
                try {
                    if (entry.isSoft()) {
                        if (entry.get() == null) {
                            entry.unlink();
                            entry.unlink3();
                            this.freeSpace += entry.size;
                        }
                    } else {
                        // lastUsed counts trim calls since the last get or insert reset it to 0.
                        entry.lastUsed += 1;
                        if (entry.lastUsed > ((long) n)) {
                            // The replacement is filed under the same key and placed right after
                            // the old entry before the old one is unlinked, so list order is kept.
                            KeyedCacheEntry replacement = Factory.instance.process(entry);
                            this.table.put(replacement, entry.key);
                            RingList.insertAfter(replacement, entry);
                            entry.unlink();
                            entry.unlink3();
                        }
                    }
                    entry = (KeyedCacheEntry) this.recencyList.next();
                } catch (IllegalStateException e) {
                    throw e;
                }
            }
        }
    }

    final Object get(Expirable key) {
        long hashKey = key.hash();
        KeyedCacheEntry entry = (KeyedCacheEntry) this.table.get(hashKey);
        while (true) {
            if (entry == null) {
                return null;
            }
            try {
                // Different keys can share a hash, so each bucket candidate is checked with
                // isSameKey.
                if (entry.cacheKey.isSameKey(key)) {
                    Object result = entry.get();
                    // A collected value frees its size and the search continues, ending in null if
                    // nothing else matches.
                    if (result == null) {
                        entry.unlink();
                        entry.unlink3();
                        this.freeSpace += entry.size;
                    } else if (entry.isSoft()) {
                        // A soft hit is replaced by a new ValueEntry of the same size at the back
                        // of the list, so freeSpace does not change.
                        KeyedCacheEntry newEntry = new ValueEntry(key, result, entry.size);
                        this.table.put(newEntry, entry.key);
                        this.recencyList.addLast(newEntry);
                        newEntry.lastUsed = 0;
                        entry.unlink();
                        entry.unlink3();
                        return result;
                    } else {
                        // A hard hit only moves to the back of the list and has its trim count
                        // reset.
                        this.recencyList.addLast(entry);
                        entry.lastUsed = 0;
                        return result;
                    }
                }
                entry = (KeyedCacheEntry) this.table.getNext();
            } catch (IllegalStateException e) {
                throw e;
            }
        }
    }

    private final void insert(Object value, Expirable key, int size) {
        try {
            // An item larger than the whole capacity could never fit, so it is rejected before
            // anything is evicted.
            if (size > this.capacity) {
                throw new IllegalStateException();
            }
            // Removing an older entry for the same key first gives back its size, so a replaced
            // value is not counted twice.
            this.removeExisting(key);
            this.freeSpace -= size;
            // Example: capacity 3, all used, put of size 1 leaves freeSpace at -1, so one front
            // entry is evicted and freeSpace returns to 0.
            while (this.freeSpace < 0) {
                this.evict((KeyedCacheEntry) this.recencyList.removeFirst());
            }
            KeyedCacheEntry entry = new ValueEntry(key, value, size);
            this.table.put(entry, key.hash());
            this.recencyList.addLast(entry);
            entry.lastUsed = 0;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    private final void removeExisting(Expirable key) {
        long hashKey = key.hash();
        KeyedCacheEntry entry = (KeyedCacheEntry) this.table.get(hashKey);
        while (true) {
            if (entry == null) {
                return;
            }
            try {
                if (entry.cacheKey.isSameKey(key)) {
                    break;
                }
                entry = (KeyedCacheEntry) this.table.getNext();
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        // Only the first entry matching the key is removed.
        this.evict(entry);
    }

    private final void evict(KeyedCacheEntry e) {
        try {
            // Null is ignored, which covers removeFirst on an empty list.
            if (e != null) {
                e.unlink();
                e.unlink3();
                this.freeSpace += e.size;
            }
        } catch (IllegalStateException e2) {
            throw e2;
        }
    }

    /**
     * Unlike trim, this drops every soft entry whether or not its value is still reachable.
     */
    final void clearSoft() {
        KeyedCacheEntry entry = (KeyedCacheEntry) this.recencyList.first();
        while (true) {
            if (entry == null) {
                return;
            }
            try {
                if (entry.isSoft()) {
                    entry.unlink();
                    entry.unlink3();
                    this.freeSpace += entry.size;
                }
                entry = (KeyedCacheEntry) this.recencyList.next();
            } catch (IllegalStateException e2) {
                throw e2;
            }
        }
    }

    final int getFreeSpace() {
        return this.freeSpace;
    }
}
