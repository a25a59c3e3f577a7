/*
 * Finds a group's id by a linear search of the archive's name table, comparing the first name of
 * each present group.
 */
package unnamed;

final class GroupLookup {
	// The id of the archive's group of that name, or -1. A named archive holds its names in its last slot: a String[][]
	// with, for each group, the group's name followed by its files' names.
	static final int find(boolean unused, Object[] archive, String name) {
		String[][] names = (String[][]) archive[archive.length - 1];
		for (int group = 0; group < names.length; group++) {
			// Null groups are skipped; when two groups share a name, the lower id wins.
			if (names[group] != null && names[group][0].equals(name)) {
				return group;
			}
		}
		return -1;
	}
}
