/*
 * Defines check with an empty body; calling it leaves the record as it was.
 */
package unnamed;

final class ErrorChecker {
	// Only GlUtil.readPixelBlock's guard for a record of three or ten slots calls it; it does nothing.
	static final void check(Object[] record, byte guard) {
	}
}
