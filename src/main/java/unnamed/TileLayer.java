/*
 * Stores one layer of a map tile compactly, narrowing its place, overlay and shape to bytes.
 */
package unnamed;

// A map tile's layer above the ground one, kept in SceneRenderer2's buckets of 64 × 64 tiles: its place in the
// bucket, its floor (the floor's id until loadRegion shades it, then its ARGB colour), its overlay, its overlay's
// shape (bits 0-5) and rotation (bits 6-7), and the ids and kinds of its objects.
final class TileLayer extends LinkedNode2 {
    byte[] objectKinds;
    byte overlay;
    byte x;
    int[] objectIds;
    int colour;
    byte shape;
    byte y;

    TileLayer(int x, int y, int floor, int overlay, int shape, int[] objectIds, byte[] objectKinds) {
        // Casting x and y to bytes fits a place within a 64-tile bucket; values above 127 would
        // wrap.
        this.x = (byte) x;
        this.y = (byte) y;
        // colour starts as the floor id, replaced later by its shaded colour.
        this.colour = floor;
        this.overlay = (byte) overlay;
        this.shape = (byte) shape;
        this.objectIds = objectIds;
        this.objectKinds = objectKinds;
    }
}
