package unnamed;

// A pose: a rotation (history) followed by a translation (primary).
final class Snapshot {
	final Vec3 primary = new Vec3();
	final Quaternion history = new Quaternion();

	Snapshot() {
	}

	Snapshot(Snapshot source) {
		this.copyFrom(source);
	}

	final void copyFrom(Snapshot source) {
		this.primary.set(source.primary);
		this.history.set(source.history);
	}

	// Composes: this pose is applied first, then outer.
	final void restoreFrom(Snapshot outer) {
		this.history.multiply(outer.history);
		this.primary.transformByMatrix(outer.history);
		this.primary.add(outer.primary);
	}

	// Turns this pose into its inverse.
	final void clearState() {
		this.history.negate();
		this.primary.negate();
		this.primary.transformByMatrix(this.history);
	}
}
