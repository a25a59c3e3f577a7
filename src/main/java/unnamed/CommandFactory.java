package unnamed;

final class CommandFactory {
	// Builds a renderer's command for a script op; the command classes are the renderers' and not in this part.
	static final RenderCommand create(Object a, int b, int op, int c, Object[] stack2, Object[] stack, int d, int e, Object f, byte mode, Rasterizer rasterizer, boolean g) {
		throw new UnsupportedOperationException("render commands come with the renderer");
	}
}
