/*
 * Keeps nodes in a circular doubly linked list around one sentinel node, so the first and last
 * nodes are sentinel.next and sentinel.prev, and an empty list is a sentinel pointing at itself.
 * Inserts pass a node whose prev is set to unlink before linking it in. A single cursor, set by
 * first() or last(), drives forward or backward walks.
 */
package unnamed;

final class DoublyLinkedList {
    final void addLast(LinkedNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        // The node's own links are set before its neighbours point back to it, so node.prev.next
        // and node.next.prev reach the right neighbours.
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    final void addFirst(LinkedNode node) {
        if (node.prev != null){
            node.unlink();
        }

        node.prev = sentinel;
        node.next = sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    LinkedNode sentinel = new LinkedNode();
    private LinkedNode cursor;

    final int size() {
        int n = 0;
        LinkedNode node = sentinel.next;

        while (node != sentinel) {
            n++;
            node = node.next;
        }

        return n;
    }

    final LinkedNode previous() {
        LinkedNode node = this.cursor;
        if (node == sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = node.prev;
            return node;
        }
    }

    /**
     * Needs first() to have set the cursor, as previous() needs last(): a null cursor throws
     * NullPointerException, and reaching the sentinel returns null and clears the cursor.
     */
    final LinkedNode next() {
        LinkedNode node = this.cursor;
        if (node == sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = node.next;
            return node;
        }
    }

    /**
     * Moves every node of this list onto the end of the given list, leaving this one empty; an
     * empty list changes nothing.
     */
    final void spliceFrom(DoublyLinkedList list) {
        splice(list, sentinel.next);
    }

    final LinkedNode last() {
        LinkedNode node = sentinel.prev;
        if (node == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = node.prev;
            return node;
        }
    }

    final LinkedNode first() {
        LinkedNode node = sentinel.next;
        if (node == sentinel) {
            cursor = null;
            return null;
        } else {
            cursor = node.next;
            return node;
        }
    }

    final boolean isEmpty() {
        return sentinel.next == sentinel;
    }

    static final void insertBefore(LinkedNode node, LinkedNode successor) {
        if (node.prev != null) {
            node.unlink();
        }
        node.prev = successor.prev;
        node.next = successor;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Cuts the run from node through the old tail off this list, closing it at node.prev, then
     * hangs that run after the tail of list; when node is the sentinel, both lists stay as they
     * were.
     */
    private final void splice(DoublyLinkedList list, LinkedNode node) {
        LinkedNode tail = sentinel.prev;
        sentinel.prev = node.prev;
        node.prev.next = sentinel;
        
        if (node != sentinel) {
            node.prev = list.sentinel.prev;
            node.prev.next = node;
            tail.next = list.sentinel;
            list.sentinel.prev = tail;
        }

    }

    /**
     * The loop rereads sentinel.next each time, so it ends only when unlink takes the head off the
     * list.
     */
    final void clear() {
        while (true) {
            LinkedNode node = sentinel.next;
            if (node == sentinel) {
                cursor = null;
                return;
            }
            node.unlink();
        }
    }

    final LinkedNode removeFirst() {
        LinkedNode node = sentinel.next;
        if (node == sentinel) {
            return null;
        } else {
            node.unlink();
            return node;
        }
    }

    public DoublyLinkedList()  {
        sentinel.next = sentinel;
        sentinel.prev = sentinel;
    }
}
