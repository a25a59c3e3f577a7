/*
 * Nulls both slots of the target record so it points at no source.
 */
package unnamed;

final class SlotReset {
	// Clears what RegistryLoader.tryAssign points a target at: [0] the source, [1] its record.
	static final void clear(Object[] target, int unused) {
		target[0] = null;
		target[1] = null;
	}
}
