/*
 * Any non-negative id has id >> 16 of at most 32767, so it always has a group slot; a negative id
 * gives an index below 0 and throws.
 */
package unnamed;

final class EntryGroups {
	// Definition records by group (id >> 16); a group holds its definitions at id & 0xffff.
	static Object[][] groups = new Object[32768][];
}
