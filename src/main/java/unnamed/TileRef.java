package unnamed;

/** A shadow shape that a terrain mesh stamps onto its ground (MeshBufferBase.isBlocked, GA, ja). */
abstract class TileRef {
}
