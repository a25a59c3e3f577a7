/*
 * Indexes the loader's array by id and casts the entry. A null entry comes back as null, and an
 * out-of-range id throws.
 */
package unnamed;

final class ObjectDefLoader {
	// An object's definition from the loader's record ([0] the definitions by id). A definition holds [0] its int
	// fields ([9] 1 for a door, [18] its map sprite or -1, [31] and [40] its size across and along, [35] its map
	// icon or -1), [2] its flags ([1] mirrored, [4] may mirror its icon, [10] turns its icon) and [18] its variants.
	static final Object[] get(Object[] loader, int id, int unused) {
		return (Object[]) ((Object[]) loader[0])[id];
	}
}
