/*
 * Doubly linked node whose unlink splices its neighbours together and clears both of its own
 * links.
 */
package unnamed;

class LinkedNode2 {

    protected LinkedNode2() {
    }

    final void unlink() {
        // A null prev marks a node that is already detached, so a second unlink does nothing.
        if (prev == null)
            return;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
    }

    LinkedNode2 next;
    LinkedNode2 prev;
}
