/*
 * A plain mutable holder for two endpoints, a padding and a visibility flag.
 */
package unnamed;

// A line segment with a margin, as ArrayUtil.pushSegmentBounds bounds them.
final class Segment {
	boolean visible;
	int x1;
	int y1;
	int x2;
	int y2;
	int padding;
}
