/*
 * Points at the registry's tables array when the class loads, so both names refer to one array.
 */
package unnamed;

final class Settings {
	// The settings in force: the settings store's options.
	static Object[] active = SettingsRegistry.tables;
}
