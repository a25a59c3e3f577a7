/*
 * One shared static count; anything that writes it and anything that reads it must apply the
 * matching scaling.
 */
package unnamed;

final class NameLists {
	// How many names PrimaryNames and SecondaryNames hold, stored ×-1742125211 and read ×1443992173.
	static int count;
}
