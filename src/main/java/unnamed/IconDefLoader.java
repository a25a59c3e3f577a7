/*
 * Looks up a map icon definition by id in the loader record's array; an out-of-range id throws.
 */
package unnamed;

final class IconDefLoader {
	// A map icon's definition from the loader's record ([0] the definitions by id): [0] its flags ([0] drawn at its
	// object's size), [1] its int fields ([0] its sprite, [1] its tint or 0).
	static final Object[] get(Object[] loader, int id, boolean unused) {
		return (Object[]) ((Object[]) loader[0])[id];
	}
}
