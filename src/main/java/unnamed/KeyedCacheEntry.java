package unnamed;

abstract class KeyedCacheEntry extends ListNode {
	Expirable key2;
	int priority;

	abstract boolean isSoft();

	abstract Object get();

	KeyedCacheEntry(Expirable key, int priority) {
		this.key2 = key;
		this.priority = priority;
	}
}
