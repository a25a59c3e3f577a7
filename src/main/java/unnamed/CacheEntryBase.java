/*
 * List node with a size; subclasses supply get() and isSoft().
 */
package unnamed;

abstract class CacheEntryBase extends ListNode {
	int size;

	abstract boolean isSoft();

	abstract Object get();

	CacheEntryBase(int size) {
		this.size = size;
	}
}
