/*
 * Cache entry whose value is held only through a SoftReference, so get returns null once the
 * collector clears it.
 */
package unnamed;

import java.lang.ref.SoftReference;

final class SoftCacheEntry extends ReferenceCacheEntry {
    private SoftReference reference;

    SoftCacheEntry(Object value, int size) {
        super(size);
        this.reference = new SoftReference(value);
    }

    @Override
    final boolean isSoft() {
        return true;
    }

    @Override
    final Object get() {
        return this.reference.get();
    }
}
