package unnamed;

final class StrongCacheEntry extends CacheEntryBase {
	private Object value;

	StrongCacheEntry(Object value, int priority) {
		super(priority);
		this.value = value;
	}

	@Override
	final boolean isSoft() {
		return false;
	}

	@Override
	final Object get() {
		return this.value;
	}
}
