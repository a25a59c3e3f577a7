/*
 * Lists the ids of a group's present files by counting the non-null slots first, then filling an
 * array of exactly that size.
 */
package unnamed;

final class FileListLoader {
	// The ids of the files a group of the archive holds, in order; null when there is no such group.
	static final int[] load(Object[] archive, int group, int unused) {
		if (group < 0 || archive[group] == null) {
			return null;
		}
		Object[] files = (Object[]) archive[group];
		int count = 0;
		for (Object file : files) {
			if (file != null) {
				count++;
			}
		}
		int[] ids = new int[count];
		count = 0;
		// Ids are slot positions, so a group holding {a, null, b} gives {0, 2}.
		for (int id = 0; id < files.length; id++) {
			if (files[id] != null) {
				ids[count++] = id;
			}
		}
		return ids;
	}
}
