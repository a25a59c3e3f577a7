/*
 * Wraps a cache entry's value and size in a new SoftCacheEntry.
 */
package unnamed;

final class ClipWrapper extends HashProvider {

    @Override
    final CacheEntryBase transform(CacheEntryBase cacheEntryBase) {
        return new SoftCacheEntry(cacheEntryBase.get(), cacheEntryBase.size);
    }
}
