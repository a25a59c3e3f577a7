/*
 * Holds four integer rectangle edges, and its copy constructor duplicates another instance's
 * edges.
 */
package unnamed;

final class Bounds3 {
    int right;
    int left;
    int bottom;
    int top;

    Bounds3() {
    }

    Bounds3(Bounds3 other) {
        this.right = other.right;
        this.left = other.left;
        this.bottom = other.bottom;
        this.top = other.top;
    }
}
