/*
 * Holds one shared IntKeyMap of entry records, built with a size argument of 64.
 */
package unnamed;

final class Caches {
	// Entry records by id, each held in an ObjectHolder (ScriptVm.step reads them through EntryLoader.load).
	static IntKeyMap entries = new IntKeyMap(64);
}
