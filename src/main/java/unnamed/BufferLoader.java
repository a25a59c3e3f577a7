package unnamed;

final class BufferLoader {
	// The archive record holds one Object[] per group, each holding its files' bytes; null when the file is not there.
	static final byte[] load(int fileId, int groupId, byte unused, Object[] archive) {
		Object[] group = (Object[]) archive[groupId];
		return group == null ? null : (byte[]) group[fileId];
	}
}
