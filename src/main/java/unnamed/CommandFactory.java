/*
 * Turns a script op's definition record into a ModelCommand over the rasterizer. Every other
 * argument, op, state and mode included, is ignored, and each call builds a new command.
 */
package unnamed;

final class CommandFactory {
	// The model of a script op's definition record for the renderer.
	static final RenderCommand create(Object unusedA, int unusedB, int op, int unusedC, Object[] definition, Object[] state, int unusedD, int unusedE, Object unusedF, byte mode, Rasterizer rasterizer, boolean unusedG) {
		return new ModelCommand(rasterizer, definition);
	}
}
