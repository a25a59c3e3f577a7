package unnamed;

final class SegmentCache {
	// Only a guarded branch of ArrayUtil.writeSegments sets it.
	static Object current;
}
