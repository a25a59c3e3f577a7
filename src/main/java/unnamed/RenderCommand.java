package unnamed;

// A command of a renderer's; the GL record keeps one at [12] and asks it whether it holds.
abstract class RenderCommand {
	abstract boolean XA();
}
