/*
 * Finds definition records either by group and slot in EntryGroups or in an IntKeyMap of
 * ObjectHolders.
 */
package unnamed;

final class EntryLoader {
	// The definition record with this id (its group's slot id & 0xffff), or null when none is held.
	static final Object[] load(int unused, int id) {
		Object[] group = EntryGroups.groups[id >> 16];
		// Id 0x10002 reads group 1, slot 2; a missing group, or a slot past the group's end, gives
		// null.
		return group == null || (id & 0xffff) >= group.length ? null : (Object[]) group[id & 0xffff];
	}

	// The record that a table of ObjectHolders keeps under this id, or null.
	static final Object[] load(byte unused, IntKeyMap table, int id) {
		// Anything other than an ObjectHolder stored under the id fails this cast.
		ObjectHolder holder = (ObjectHolder) table.get(id);
		return holder == null ? null : holder.data;
	}
}
