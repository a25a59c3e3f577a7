/*
 * Stores a rigid transform as a translation vector and a rotation quaternion, and changes it in
 * place by copying, composing with an outer pose, or inverting.
 */
package unnamed;

// A pose: a rotation followed by a translation.
final class Pose {
	final Vec3 translation = new Vec3();
	final Quaternion rotation = new Quaternion();

	Pose() {
	}

	Pose(Pose source) {
		this.copyFrom(source);
	}

	final void copyFrom(Pose source) {
		this.translation.set(source.translation);
		this.rotation.set(source.rotation);
	}

	// Composes: this pose is applied first, then outer.
	final void composeWith(Pose outer) {
		this.rotation.multiply(outer.rotation);
		// The translation is turned by outer's rotation before outer's translation is added, which
		// keeps the this-then-outer order.
		this.translation.rotate(outer.rotation);
		this.translation.add(outer.translation);
	}

	// Turns this pose into its inverse.
	final void invert() {
		this.rotation.negate();
		this.translation.negate();
		this.translation.rotate(this.rotation);
	}
}
