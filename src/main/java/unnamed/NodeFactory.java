/*
 * Builds a new EntityNode on every call, holding the emitter as its payload.
 */
package unnamed;

final class NodeFactory {
	static final EntityNode createEntityNode(byte unused, Object[] emitter) {
		EntityNode node = new EntityNode();
		node.payload = emitter;
		return node;
	}
}
