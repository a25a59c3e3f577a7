/*
 * Wraps each record in a holder and appends it to a shared list; nothing here removes entries.
 */
package unnamed;

final class SendQueue {
	// Records handed on to be sent, in the order they came, each in an ObjectHolder.
	static DoublyLinkedList pending = new DoublyLinkedList();

	static final void add(Object[] record, int unused) {
		pending.addLast(new ObjectHolder(record));
	}
}
