/*
 * Keeps the shared eight-bucket map of frames and looks up a frame by its index.
 */
package unnamed;

final class FrameNodes {
	// The frames by index.
	static IntKeyMap root = new IntKeyMap(8);

	static final LinkedNode lookup(IntKeyMap frames, int index, int unused) {
		return frames.get(index);
	}
}
