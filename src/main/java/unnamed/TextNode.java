/*
 * A linked-list node carrying one string, set at construction.
 */
package unnamed;

final class TextNode extends LinkedNode {
    String text;

    TextNode(String text) {
        this.text = text;
    }
}
