/*
 * Cache entry holding a strong reference to its value; get returns it and isSoft reports false.
 */
package unnamed;

final class ValueEntry extends KeyedCacheEntry {
	private Object value;

	@Override
	final boolean isSoft() {
		return false;
	}

	@Override
	final Object get() {
		return value;
	}

	ValueEntry(Expirable expirable, Object value, int size) {
		super(expirable, size);
		this.value = value;
	}
}
