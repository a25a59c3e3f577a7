/*
 * An abstract cache entry that only passes its size to CacheEntryBase.
 */
package unnamed;

abstract class ReferenceCacheEntry extends CacheEntryBase {
	ReferenceCacheEntry(int size) {
		super(size);
	}
}
