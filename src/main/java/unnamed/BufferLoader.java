/*
 * Fetches a file's bytes from an in-memory archive record, and picks the variant of a definition
 * that a state variable currently selects.
 */
package unnamed;

final class BufferLoader {
	// The archive record holds one Object[] per group, each holding its files' bytes; null when the file is not there.
	static final byte[] load(int fileId, int groupId, byte unused, Object[] archive) {
		Object[] group = (Object[]) archive[groupId];
		// A missing group gives null, but a fileId past the group's end throws.
		return group == null ? null : (byte[]) group[fileId];
	}

	// The variant of an object that the current state shows, or null: def[18] holds [0] int[] {the index of its state
	// variable in states[0]} and then a definition for each value of that variable.
	static final Object[] resolveVariant(Object[] def, Object[] states, int unused) {
		Object[] variants = (Object[]) def[18];
		int value = ((int[]) states[0])[((int[]) variants[0])[0]];
		// variants[0] holds the index, so value 0 picks variants[1]; with three variants, a value
		// of 3 or -1 gives null.
		return value >= 0 && value < variants.length - 1 ? (Object[]) variants[value + 1] : null;
	}
}
