/*
 * Returns its record argument as is; neither kind nor flag changes the result.
 */
package unnamed;

final class StateArrays {
	// Hands back the record it is given; the number and flag name its kind, which no caller here reads.
	static final Object[] create(int kind, boolean flag, Object[] record) {
		return record;
	}
}
