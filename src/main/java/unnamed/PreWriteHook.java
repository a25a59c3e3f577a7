/*
 * An empty static hook: its body does nothing, so calling it has no effect.
 */
package unnamed;

final class PreWriteHook {
	// Runs before CallTracker.setPayload writes a record's payload; what it does is not in this fragment.
	static final void run(int unused, Object[] record) {
	}
}
