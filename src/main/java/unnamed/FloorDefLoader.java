/*
 * Looks up a floor definition by id in the loader record's array; an id outside that array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

final class FloorDefLoader {
	// A floor's definition from the loader's record ([0] the definitions by id). Its int fields at [0]: [0] lightness,
	// [2] saturation, [3] the weight of its hue, [4] its hue (0-255) times that weight over 256.
	static final Object[] get(int unused, Object[] loader, int id) {
		return (Object[]) ((Object[]) loader[0])[id];
	}
}
