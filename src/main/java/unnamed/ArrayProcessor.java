/*
 * The body is empty, so calling it leaves the header unchanged.
 */
package unnamed;

final class ArrayProcessor {
	// Readies a header record before ResourceHolder.fetchBuffer gives it its bitmap; what it does is not in this fragment.
	static final void process(boolean compressed, Object[] header, int unused) {
	}
}
