/*
 * Keeps a tree of nodes, each with a pose relative to its parent plus a cached world pose, inverse
 * and render state that are rebuilt lazily on read. A change to a node dirties it and, via
 * markDirty, its whole subtree, because descendants' world poses build on it.
 */
package unnamed;

class SceneNode extends LinkedNode2 {
	final void setTranslation(float dx, float dy, float dz) {
		localPose.translation.set(dx, dy, dz);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	/**
	 * With a parent, a copy of pose is composed with the parent's inverse world pose and becomes
	 * the local pose, so the caller's pose is unchanged.
	 */
	final void setWorldPose(Pose pose) {
		if (null != parent) {
			Pose copy = new Pose(pose);
			copy.composeWith(parent.getInverseWorldPose());
			setLocalPose(copy);
		} else {
			setLocalPose(pose);
		}
	}
	final void setRotation(Quaternion quaternion) {
		localPose.rotation.set(quaternion);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private final void setLocalPose(Pose pose) {
		localPose.copyFrom(pose);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	// The inverse of the world pose.
	private final Pose getInverseWorldPose() {
		if (inverseDirty) {
			inverseDirty = false;
			inverseWorldPose.copyFrom(getWorldPose());
			inverseWorldPose.invert();
		}
		return inverseWorldPose;
	}
	final Transform3 getRenderState() {
		if (stateDirty) {
			stateDirty = false;
			renderState.setFromPose(getWorldPose());
		}
		return renderState;
	}
	/**
	 * Marks this node, its subtree and every later sibling, so one call on a first child covers
	 * all the children.
	 */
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
		worldPoseDirty = true;
		inverseDirty = true;
		stateDirty = true;
	}
	// Hangs a free node under this one; its local pose is then relative to this node.
	final void attach(SceneNode child) {
		// Expects a child with no parent: it is pushed to the front of this list without being
		// unlinked from anywhere else.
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
				// Assumes this node is in the parent's list; the scan stops at the sibling just
				// before it.
				for (; child.nextSibling != this; child = child.nextSibling) {
				}
				child.nextSibling = nextSibling;
			}
		}
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
			SceneNode child = firstChild;
			// Each child's local pose absorbs this node's local pose, and the child moves up to
			// the grandparent or becomes a root.
			for (;;) {
				child.localPose.composeWith(localPose);
				child.parent = parent;
				if (child.nextSibling == null) {
					break;
				}
				child = child.nextSibling;
			}
			// child is now the last sibling, so the whole list is spliced in front of the
			// grandparent's children.
			if (null != parent) {
				child.nextSibling = parent.firstChild;
				parent.firstChild = firstChild;
			}
		}
		parent = null;
		nextSibling = null;
		firstChild = null;
	}
	final void setTranslation(Vec3 vec) {
		localPose.translation.set(vec);
		setAllDirty();
		if (null != firstChild) {
			firstChild.markDirty();
		}
	}
	private Pose localPose = new Pose();
	final Pose getLocalPose() {
		return localPose;
	}
	final Pose getWorldPose() {
		if (worldPoseDirty) {
			worldPoseDirty = false;
			if (parent != null) {
				worldPose.copyFrom(localPose);
				worldPose.composeWith(parent.getWorldPose());
			} else {
				worldPose.copyFrom(localPose);
			}
		}
		return worldPose;
	}
	private Pose worldPose = new Pose();
	private Pose inverseWorldPose = new Pose();
	private boolean worldPoseDirty = true;
	private boolean inverseDirty = true;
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
