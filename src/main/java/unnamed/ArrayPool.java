package unnamed;

/** A render pass as renderers hand it out (Rasterizer.createTarget, setTarget); NativeRenderer keeps its own in a ring. */
abstract class ArrayPool extends LinkNode {
}
