/*
 * A static callback whose body is empty, so it has no effect.
 */
package unnamed;

final class SegmentListener {
	// Only a guarded branch of ArrayUtil.pushSegmentBounds calls it.
	static final void onUpdate(int unused, Object[] segments) {
	}
}
