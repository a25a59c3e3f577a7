/*
 * Walks a circular doubly linked list whose sentinel marks both ends: first() returns the first
 * real node and stores its successor, and next() returns that stored node and advances, with both
 * yielding null at the sentinel.
 */
package unnamed;

final class ListCursor {
    private DoublyLinkedList list;
    private LinkedNode current;

    final LinkedNode first() {
        LinkedNode node = list.sentinel.next;
        if (node == list.sentinel) {
            current = null;
            return null;
        }
        current = node.next;
        return node;
    }

    public ListCursor() {
    }

    ListCursor(DoublyLinkedList list) {
        this.list = list;
    }

    final LinkedNode next() {
        LinkedNode node = current;
        if (node == list.sentinel) {
            current = null;
            return null;
        }
        current = node.next;
        return node;
    }

    final void setList(DoublyLinkedList list) {
        this.list = list;
    }
}
