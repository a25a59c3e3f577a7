package unnamed;

/** A mask shape that a renderer draws images through (Batch.drawTile, Batch.drawTexturedTriangle). */
abstract class Renderable {
}
