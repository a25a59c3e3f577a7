/*
 * Entry holding its value in a plain field, so get always returns it; isSoft is false.
 */
package unnamed;

final class StrongCacheEntry extends CacheEntryBase {
	private Object value;

	StrongCacheEntry(Object value, int size) {
		super(size);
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
