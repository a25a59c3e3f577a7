package unnamed;

final class TableLoader {
	// Sets an option of the settings store (SettingsRegistry.tables) to a value.
	static final void load(Object[] option, Object[] options, int value, int unused) {
		((int[]) option[0])[0] = value * 1132385713;
	}
}
