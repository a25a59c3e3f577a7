/*
 * Always throws UnsupportedOperationException, so callers get no pixels and must handle that
 * exception or fail.
 */
package unnamed;

final class PixelReader {
	// GlUtil.readPixelBlock hands the record of 89 slots here: the other renderer's read-back, whose
	// record and device calls are not part of this code, so it is refused.
	static final int[] readPixels(int rowLength, int baseRow, byte guard, Object[] record, int startCol, int rowCount) {
		throw new UnsupportedOperationException("pixel read-back for this renderer's record");
	}
}
