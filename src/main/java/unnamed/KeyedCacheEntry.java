package unnamed;

abstract class KeyedCacheEntry extends ListNode {
	Expirable cacheKey;
	int priority;

	abstract boolean isSoft();

	abstract Object get();

	KeyedCacheEntry(Expirable key, int priority) {
		this.cacheKey = key;
		this.priority = priority;
	}
}
