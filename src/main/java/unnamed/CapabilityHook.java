/*
 * An empty hook: run has no effect, whatever record or guard is passed.
 */
package unnamed;

final class CapabilityHook {
	// Only GlCapabilities.queryCapabilities' guard for a record of one or four slots calls it; it does nothing.
	static final void run(byte guard, Object[] record, int unused) {
	}
}
