/*
 * Compares the first element of the record's boolean array slot with the wanted value.
 */
package unnamed;

final class StateChecks {
	// Whether a record's flag (its slot [1], a boolean[] as SlotUtils.setBooleanSlot writes) is as wanted.
	static final boolean isActive(boolean wanted, Object[] record) {
		return ((boolean[]) record[1])[0] == wanted;
	}
}
