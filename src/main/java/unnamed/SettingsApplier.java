/*
 * Its body is empty, so the settings record is not touched.
 */
package unnamed;

final class SettingsApplier {
	// Hands the settings to the parts that use them; those parts are not in this fragment.
	static final void apply(int unused, Object[] settings) {
	}
}
