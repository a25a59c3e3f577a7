package unnamed;

/** A mask shape that a renderer draws images through (Batch.drawMasked, Batch.drawParallelogramMasked). */
abstract class Renderable {
}
