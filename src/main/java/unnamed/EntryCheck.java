/*
 * Tests that id indexes a non-null slot of table. An out-of-range id gives false instead of
 * throwing, and part is not used.
 */
package unnamed;

final class EntryCheck {
	// Whether a table holds the entry with this id (SlotTable.checkSlots asks before using a slot's entries).
	static final boolean check(Object[] table, int unused, int id, int part) {
		return id >= 0 && id < table.length && table[id] != null;
	}
}
