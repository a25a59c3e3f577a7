package unnamed;

final class DefaultFactory extends Factory {

	@Override
	final KeyedCacheEntry process(KeyedCacheEntry entry) {
		return new SoftCacheEntry2(entry.key2, entry.get(), entry.priority);
	}
}
