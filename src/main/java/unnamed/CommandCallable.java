package unnamed;

/** A command that a renderer made over a rectangle of a source (Rasterizer.createCommand). */
abstract class CommandCallable {
}
