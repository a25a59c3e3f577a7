package unnamed;

abstract class ReferenceCacheEntry extends CacheEntryBase {
	ReferenceCacheEntry(int priority) {
		super(priority);
	}
}
