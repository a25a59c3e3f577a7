package unnamed;

final class CommandFactory {
	// The model of a script op's definition record (stack2) for the renderer.
	static final RenderCommand create(Object a, int b, int op, int c, Object[] stack2, Object[] stack, int d, int e, Object f, byte mode, Rasterizer rasterizer, boolean g) {
		return new ModelCommand(rasterizer, stack2);
	}
}
