/*
 * Sets up the caller's buffer record in place, with a new position field that starts at 0.
 */
package unnamed;

final class StreamWrapper {
	// Makes a buffer record over the bytes: [0] int fields, the position at [0] (stored as position * -1341343837), [2] the bytes.
	static final Object[] wrap(byte[] bytes, Object[] record, byte unused) {
		record[0] = new int[1];
		record[2] = bytes;
		return record;
	}
}
