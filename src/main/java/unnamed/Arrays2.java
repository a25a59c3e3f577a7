/*
 * Gives a layer record a fresh, empty particle ring, dropping any earlier one.
 */
package unnamed;

final class Arrays2 {
	// Fills a layer's data record: [0] the ring of particles to draw.
	static final Object[] create(boolean unused, Object[] data) {
		data[0] = new LinkedRing();
		return data;
	}
}
