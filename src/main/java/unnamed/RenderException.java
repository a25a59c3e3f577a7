package unnamed;

/** A frame that could not be shown (Rasterizer.applyItem). */
class RenderException extends Exception {
}
