/*
 * Mutable holder for four int edges: left, top, right and bottom.
 */
package unnamed;

final class IntBox {
    int left;
    int top;
    int right;
    int bottom;
}
