package unnamed;

class SceneNode extends LinkedNode2 {
	final void translate(float dx, float dy, float dz) {
		localMatrix.primary.set(dx, dy, dz);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	final void applyTransform(Snapshot snapshot) {
		if (null != parent) {
			Snapshot copy = new Snapshot(snapshot);
			copy.restoreFrom(parent.getWorldMatrix());
			multiplyLocal(copy);
		} else {
			multiplyLocal(snapshot);
		}
	}
	final void applyMaterial(Quaternion quaternion) {
		localMatrix.history.set(quaternion);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private final void multiplyLocal(Snapshot snapshot) {
		localMatrix.copyFrom(snapshot);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	// The inverse of the world pose.
	private final Snapshot getWorldMatrix() {
		if (worldDirty) {
			worldDirty = false;
			tempMatrix.copyFrom(computeWorldMatrix());
			tempMatrix.clearState();
		}
		return tempMatrix;
	}
	final Transform3 getRenderState() {
		if (stateDirty) {
			stateDirty = false;
			renderState.setFromPose(computeWorldMatrix());
		}
		return renderState;
	}
	private final void markDirty() {
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
		if (null != nextSibling) {
			nextSibling.markDirty();
		}
	}
	private final void setAllDirty() {
		matrixDirty = true;
		worldDirty = true;
		stateDirty = true;
	}
	// Hangs a free node under this one; its local pose is then relative to this node.
	final void attach(SceneNode child) {
		child.parent = this;
		child.nextSibling = firstChild;
		firstChild = child;
		child.setAllDirty();
		if (null != child.firstChild) {
			child.firstChild.markDirty();
		}
	}
	final void detach() {
		if (null != parent) {
			SceneNode child = parent.firstChild;
			if (child == this) {
				parent.firstChild = nextSibling;
			} else {
				for (; child.nextSibling != this; child = child.nextSibling) {
				}
				child.nextSibling = nextSibling;
			}
		}
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
			SceneNode child = firstChild;
			for (;;) {
				child.localMatrix.restoreFrom(localMatrix);
				child.parent = parent;
				if (child.nextSibling == null) {
					break;
				}
				child = child.nextSibling;
			}
			if (null != parent) {
				child.nextSibling = parent.firstChild;
				parent.firstChild = firstChild;
			}
		}
		parent = null;
		nextSibling = null;
		firstChild = null;
	}
	final void applyEffect(Vec3 vec) {
		localMatrix.primary.set(vec);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private Snapshot localMatrix = new Snapshot();
	final Snapshot getLocalMatrix() {
		return localMatrix;
	}
	final Snapshot computeWorldMatrix() {
		if (matrixDirty) {
			matrixDirty = false;
			if (parent != null) {
				worldMatrix.copyFrom(localMatrix);
				worldMatrix.restoreFrom(parent.computeWorldMatrix());
			} else {
				worldMatrix.copyFrom(localMatrix);
			}
		}
		return worldMatrix;
	}
	private Snapshot worldMatrix = new Snapshot();
	private Snapshot tempMatrix = new Snapshot();
	private boolean matrixDirty = true;
	private boolean worldDirty = true;
	private Transform3 renderState = new Transform3();
	private boolean stateDirty;
	private SceneNode nextSibling;
	private SceneNode firstChild;
	private SceneNode parent;
	protected SceneNode() {
		firstChild = null;
		parent = null;
		nextSibling = null;
		new Matrix4();
		new Matrix4();
		stateDirty = true;
	}
}
