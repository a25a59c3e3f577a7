/*
 * Keyed entry holding its value through a SoftReference, so get() returns null once the collector
 * clears it; isSoft is always true.
 */
package unnamed;

import java.lang.ref.SoftReference;

final class SoftCacheEntry2 extends KeyedCacheEntry {
	private SoftReference ref;

	@Override
	final Object get() {
		return this.ref.get();
	}

	SoftCacheEntry2(Expirable key, Object value, int size) {
		super(key, size);
		this.ref = new SoftReference(value);
	}

	@Override
	final boolean isSoft() {
		return true;
	}
}
