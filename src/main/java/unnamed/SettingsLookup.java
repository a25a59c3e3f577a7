/*
 * Returns its argument unchanged, null included.
 */
package unnamed;

final class SettingsLookup {
	// The settings record to apply: the one given, as the store keeps one set.
	static final Object[] resolve(int unused, Object[] settings) {
		return settings;
	}
}
