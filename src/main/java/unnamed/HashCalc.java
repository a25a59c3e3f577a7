/*
 * Provides one shared instance whose flush method does nothing.
 */
package unnamed;

final class HashCalc {
	// The queue CallTracker.flushQueue flushes under its lock; what it holds is not in this fragment.
	static final HashCalc queue = new HashCalc();

	final void flush() {
	}
}
