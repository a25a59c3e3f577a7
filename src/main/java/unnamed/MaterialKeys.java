/*
 * Compares three ints of each record's slot 0 array and ignores every other field; the byte
 * argument is unused.
 */
package unnamed;

final class MaterialKeys {
	// Whether two material records have the same fields [0][3], [0][4] and [0][6], the ones the
	// terrain renderers key their entries by.
	static final boolean matches(Object[] material, Object[] other, byte unused) {
		int[] a = (int[]) material[0];
		int[] b = (int[]) other[0];
		return a[3] == b[3] && a[4] == b[4] && a[6] == b[6];
	}
}
