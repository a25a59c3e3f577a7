package unnamed;

abstract class CacheEntryBase extends ListNode {
	int priority;

	abstract boolean isSoft();

	abstract Object get();

	CacheEntryBase(int priority) {
		this.priority = priority;
	}
}
