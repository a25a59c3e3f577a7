/*
 * Wraps each non-null definition in a new ModelCommand on every call; flags and the other
 * arguments are ignored.
 */
package unnamed;

final class ModelLookup {
	// The model of an entity's definition record for the renderer; null when it has none.
	static final RenderCommand lookup(Rasterizer renderer, boolean unused, int flags, Object[] definition, byte guard, boolean unused2) {
		return definition == null ? null : new ModelCommand(renderer, definition);
	}
}
