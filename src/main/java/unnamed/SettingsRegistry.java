/*
 * Builds forty option records when the class loads, each with a one-int value array, and also keys
 * each record by its position in a map.
 */
package unnamed;

// The settings store: each option a record whose [0][0] holds its value (written ×1132385713 by
// OptionWriter.write, read ×-428453039 by SlotDispatcher.readScaledValue); nodes holds the same
// records by option id. Every option starts at 0 until a preset (RegistryLoader.loadAll) sets it.
final class SettingsRegistry {
	static Object[] tables = new Object[40];
	static IntKeyMap nodes = new IntKeyMap(64);

	static {
		for (int id = 0; id < tables.length; id++) {
			tables[id] = new Object[] { new int[1] };
			// The array and the map hold the same record, so a write made through one is seen
			// through the other.
			nodes.put(new ObjectHolder((Object[]) tables[id]), id);
		}
	}
}
