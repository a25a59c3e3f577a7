/*
 * One shared static array of names, empty until something assigns it.
 */
package unnamed;

final class SecondaryNames {
	// The other form of each known name in PrimaryNames, at the same index.
	static String[] values = new String[0];
}
