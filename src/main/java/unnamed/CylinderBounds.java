/*
 * Holds a fixed cylinder and tests points against it without a square root.
 */
package unnamed;

// An upright cylinder standing on (x, y, z) and reaching height units up (toward smaller y).
final class CylinderBounds {
	final int x;
	final int y;
	final int z;
	final int radius;
	final int height;

	CylinderBounds(int x, int y, int z, int radius, int height) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.height = height;
	}

	final boolean contains(int px, int py, int pz) {
		int dx = px - x;
		int dz = pz - z;
		// Compares the squared horizontal distance with the squared radius, edges included: radius
		// 10 with dx 6 and dz 8 gives 100 ≤ 100, which counts as inside. The y test admits y -
		// height through y. Offsets beyond 46340 overflow the int squares.
		return dx * dx + dz * dz <= radius * radius && py <= y && py >= y - height;
	}
}
