/*
 * A pass-through factory; CanvasView builds its two-slot scratch record through it.
 */
package unnamed;

final class ArrayFactory3 {
	// Hands back the record it is given; the numbers name its kind, which no caller here reads.
	static final Object[] create(Object[] record, int kind, int unused) {
		return record;
	}
}
