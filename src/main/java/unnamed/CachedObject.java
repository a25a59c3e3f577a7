/*
 * Holds a data array with ready and locked flags; reset recycles the array, and isReady requires
 * ready and not locked.
 */
package unnamed;

final class CachedObject {
	Object[] data;
	boolean ready;
	boolean locked;
	Object[] cache;

	final void reset()
	{
		if (data != null)
			ArrayRecycler.recycle(9, data);

		ready = false;
	}

	CachedObject(boolean locked) {
		this.locked = locked;
	}

	final boolean isReady() {
		return ready && !locked;
	}
}
