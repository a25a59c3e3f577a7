/*
 * Reads straight from the loader's array with no bounds check, so an id beyond it throws instead
 * of returning null.
 */
package unnamed;

final class OverlayDefLoader {
	// An overlay's definition from the loader's record ([0] the definitions by id, [1] its int fields: [0] the count,
	// [1] the overlay that fills the map outside its tiles), or null. A definition's int fields at [1]: [1] its
	// texture or -1, [3] its colour (16-bit HSL) or -1, [5] its colour when it has neither, or -1.
	static final Object[] get(int unused, Object[] loader, int id) {
		return (Object[]) ((Object[]) loader[0])[id];
	}
}
