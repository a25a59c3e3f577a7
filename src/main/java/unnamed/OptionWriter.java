/*
 * Changes only slot 0 of option, scaled on write; the options record is not read.
 */
package unnamed;

final class OptionWriter {
	// Sets an option of the settings store (SettingsRegistry.tables) to a value.
	static final void write(Object[] option, Object[] options, int value, int unused) {
		((int[]) option[0])[0] = value * 1132385713;
	}
}
