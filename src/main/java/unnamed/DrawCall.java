package unnamed;

// A draw call of the renderers; BufferCodec keeps one (handler), which nothing here sets.
abstract class DrawCall {
}
