/*
 * Runs a fixed sequence of OptionWriter.write calls over entries of SettingsRegistry.tables, then
 * the finishing steps, and then sets LoadState.ready. tryAssign either stores a seeded state with
 * its source in a two-slot target or clears the target. Both methods count their calls in static
 * counters. Both also wrap any RuntimeException in a message built from the messages table and
 * their arguments.
 */
package unnamed;

final class RegistryLoader {
	static int initCalls;
	static int loadCalls;
	static int tryCalls;

	static final void loadAll(byte check) {
		try {
			loadCalls++;
			// The writes run in a fixed order, interleaved with LoadStep.run and
			// LoadFinisher.finish, so moving a line changes when a table is written relative to
			// those steps.
			OptionWriter.write((Object[]) SettingsRegistry.tables[9], SettingsRegistry.tables, 2, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[28], SettingsRegistry.tables, 2, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[7], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[15], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[33], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[32], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[12], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[21], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[10], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[4], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[39], SettingsRegistry.tables, 0, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[5], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[16], SettingsRegistry.tables, 0, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[35], SettingsRegistry.tables, 0, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[27], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[29], SettingsRegistry.tables, 0, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[26], SettingsRegistry.tables, 0, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[8], SettingsRegistry.tables, 1, -18239);
			LoadStep.run(121);
			OptionWriter.write((Object[]) SettingsRegistry.tables[11], SettingsRegistry.tables, 1, -18239);
			OptionWriter.write((Object[]) SettingsRegistry.tables[14], SettingsRegistry.tables, 3, -18239);
			LoadFinisher.finish(-9964);
			// Settings are applied after all tables are written and before ready is set.
			SettingsApplier.apply(618139339, SettingsLookup.resolve(-116, Settings.active));
			LoadState.ready = true;
			// check also gates a tryAssign call with null target and null source; with enabled
			// true and no source, that call goes to SlotReset.clear with a null target.
			if (check > -26) {
				tryAssign(null, ((int[]) configSlots[0])[2], true, null, ((int[]) ((Object[]) configSlots[6])[5])[5]);
			}
		} catch (RuntimeException e) {
			// The wrapped message ends with check, so a failure records the argument it ran with.
			throw ErrorWrapper.wrap(e, messages[0] + check + ')');
		}
	}

	/**
	 * Message prefixes used when wrapping exceptions in this class.
	 */
	private static final String[] messages = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

	static final boolean tryAssign(Object[] target, int key, boolean enabled, Object[] source, int extra) {
		try {
			tryCalls++;
			// When enabled is false the method reports success without touching target.
			if (!enabled) {
				return true;
			} else {
				if (source != null) {
					// A non-null seed goes into target[1] and the source into target[0]; a null
					// seed falls through to clearing target.
					Object[] seeded = StateSeeder.seed(source, (byte) -106, key);
					if (null != seeded) {
						target[1] = seeded;
						target[0] = source;
						return true;
					}
				}

				SlotReset.clear(target, -73);
				return false;
			}
		} catch (RuntimeException e) {
			// Object arguments appear only as one of two messages chosen by whether they are null,
			// never by their content.
			throw ErrorWrapper.wrap(e, messages[2] + (target != null ? messages[1] : messages[3]) + ',' + key + ',' + enabled + ',' + (source != null ? messages[1] : messages[3]) + ',' + extra + ')');
		}
	}

	private static char[] toXorChars(String baseString) {
		char[] tempArray = baseString.toCharArray();
		// Only single-character strings get this extra mask; longer strings pass unchanged to
		// xorDecode.
		if (tempArray.length == 1) {
			tempArray[0] = (char) (tempArray[0] ^ 15);
		}

		return tempArray;
	}

	static Object[] configSlots = ArrayFactory3.create(new Object[2], 579, 114);

	// Undoes a repeating five-key XOR mask.
	private static String xorDecode(char[] xorChars) {
		int l = xorChars.length;
		char[] tempArray = xorChars;

		// The key cycles with counter % 5, so characters 0 and 5 share a key; the array is changed
		// in place and the result is interned.
		for (int counter = 0; l > counter; ++counter) {
			char lastChar = tempArray[counter];
			int l1;
			switch (counter % 5) {
				case 0:
					l1 = 13;
					break;
				case 1:
					l1 = 66;
					break;
				case 2:
					l1 = 65;
					break;
				case 3:
					l1 = 24;
					break;
				default:
					l1 = 15;
			}

			tempArray[counter] = (char) (lastChar ^ l1);
		}

		return (new String(tempArray)).intern();
	}

	static long lastStamp;
}
