/*
 * List node holding a key and a size; subclasses supply the stored value.
 */
package unnamed;

abstract class KeyedCacheEntry extends ListNode {
	Expirable cacheKey;
	int size;

	abstract boolean isSoft();

	abstract Object get();

	KeyedCacheEntry(Expirable key, int size) {
		this.cacheKey = key;
		this.size = size;
	}
}
