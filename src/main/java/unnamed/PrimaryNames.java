/*
 * One shared static array of names, empty until something assigns it.
 */
package unnamed;

final class PrimaryNames {
	// The known names, NameLists.count of them (SlotDispatcher.matchesKnownName).
	static String[] values = new String[0];
}
