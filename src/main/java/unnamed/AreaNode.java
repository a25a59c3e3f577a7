/*
 * Wraps an untyped area record so that it can sit in the engine's linked lists.
 */
package unnamed;

// The node that keeps a map area's record (data) in SceneRenderer2's cache and in the lists of areas that collectLayer hands back.
final class AreaNode extends ListNode {
	Object[] data;

	AreaNode(Object[] data) {
		this.data = data;
	}
}
