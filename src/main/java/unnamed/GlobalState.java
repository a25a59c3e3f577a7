/*
 * Holds two shared record arrays: one is null until assigned, the other has 64 slots.
 */
package unnamed;

final class GlobalState {
	// Shared records; only a guarded branch of SlotTable.checkSlots reads them.
	static Object[] slots;
	// Records the script VM writes into by slot: [35] is the one RenderState.advanceStep sets ([3] its values).
	static Object[] entries = new Object[64];
}
