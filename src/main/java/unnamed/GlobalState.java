package unnamed;

final class GlobalState {
	// Shared records; only a guarded branch of SlotTable.checkSlots reads them.
	static Object[] slots;
}
