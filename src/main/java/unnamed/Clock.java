/*
 * Gives the wall-clock time in milliseconds, and holds the client's phase.
 */
package unnamed;

final class Clock {
	// The client's phase, stored ×1244203355 and read ×-356516141.
	static int phase;

	static final long now(int guard) {
		return System.currentTimeMillis();
	}
}
