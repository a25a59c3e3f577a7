/*
 * Holds a shared uniform type, and finds a file's bytes in an archive by group name and file name.
 */
package unnamed;

final class ShaderTypeE {
	// The float uniform type.
	static Object[] floatType = UniformTypes.type(113);

	// The bytes of the file of that name in the group of that name (names as GroupLookup reads them), or null.
	static final byte[] getFile(String file, String group, int unused, Object[] archive) {
		int groupId = GroupLookup.find(true, archive, group);
		if (groupId < 0) {
			return null;
		}
		String[] names = ((String[][]) archive[archive.length - 1])[groupId];
		// Names start at index 1 and file ids are one lower, so a match at index 3 loads file 2;
		// the first match wins.
		for (int id = 1; id < names.length; id++) {
			if (file.equals(names[id])) {
				return BufferLoader.load(id - 1, groupId, (byte) 0, archive);
			}
		}
		return null;
	}
}
