/*
 * Read once when the class initialises, and lower-cased with the default locale.
 */
package unnamed;

final class PlatformInfo {
	// The operating system's name in lower case.
	static String name = System.getProperty("os.name").toLowerCase();
}
