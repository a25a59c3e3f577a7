/*
 * Writes phase into Clock.phase already scaled; the int argument is never read.
 */
package unnamed;

final class ModeSwitcher {
	// Enters a phase: Clock.phase is stored ×1244203355 and read ×-356516141.
	static final void apply(int phase, int unused) {
		Clock.phase = phase * 1244203355;
	}
}
