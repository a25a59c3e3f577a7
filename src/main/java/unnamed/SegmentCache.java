/*
 * One shared static reference, null until something assigns it.
 */
package unnamed;

final class SegmentCache {
	// Only a guarded branch of ArrayUtil.pushSegmentBounds sets it.
	static Object current;
}
