/*
 * Declares refresh with an empty body, so calling it changes nothing.
 */
package unnamed;

final class EntryUpdater {
	// Runs after RenderState.advanceStep changes a value of the record; what it refreshes is not in this fragment.
	static final void refresh(int unused, Object[] record) {
	}
}
