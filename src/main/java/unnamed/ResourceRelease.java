/*
 * A static call whose body is empty, so the record is left as it is.
 */
package unnamed;

final class ResourceRelease {
	// Gives up a record's resources for SpriteRenderer.release; the resources are not in this fragment.
	static final void release(int unused, Object[] record) {
	}
}
