/*
 * A pass-through factory: the same record object comes back, and nothing about it is changed.
 */
package unnamed;

final class ArrayBuilder {
	// Hands back the record it is given; the numbers and names name its kind, which no caller here reads.
	static final Object[] create(Object[] record, int kind, int size, String a, String b, String c) {
		return record;
	}
}
