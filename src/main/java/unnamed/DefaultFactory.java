/*
 * Rebuilds a cache entry as a SoftCacheEntry2 with the same key, its current value and its size.
 */
package unnamed;

final class DefaultFactory extends Factory {

	@Override
	final KeyedCacheEntry process(KeyedCacheEntry entry) {
		return new SoftCacheEntry2(entry.cacheKey, entry.get(), entry.size);
	}
}
