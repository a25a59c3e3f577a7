package unnamed;

class SceneNode extends LinkedNode2 {
	final void translate(float dx, float dy, float dz) {
		localMatrix.translation.set(dx, dy, dz);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	final void applyTransform(Pose pose) {
		if (null != parent) {
			Pose copy = new Pose(pose);
			copy.composeWith(parent.getWorldMatrix());
			multiplyLocal(copy);
		} else {
			multiplyLocal(pose);
		}
	}
	final void applyMaterial(Quaternion quaternion) {
		localMatrix.rotation.set(quaternion);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private final void multiplyLocal(Pose pose) {
		localMatrix.copyFrom(pose);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	// The inverse of the world pose.
	private final Pose getWorldMatrix() {
		if (worldDirty) {
			worldDirty = false;
			tempMatrix.copyFrom(computeWorldMatrix());
			tempMatrix.invert();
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
				child.localMatrix.composeWith(localMatrix);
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
		localMatrix.translation.set(vec);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private Pose localMatrix = new Pose();
	final Pose getLocalMatrix() {
		return localMatrix;
	}
	final Pose computeWorldMatrix() {
		if (matrixDirty) {
			matrixDirty = false;
			if (parent != null) {
				worldMatrix.copyFrom(localMatrix);
				worldMatrix.composeWith(parent.computeWorldMatrix());
			} else {
				worldMatrix.copyFrom(localMatrix);
			}
		}
		return worldMatrix;
	}
	private Pose worldMatrix = new Pose();
	private Pose tempMatrix = new Pose();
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
