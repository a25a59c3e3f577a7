package unnamed;

final class ArrayScrambler {
	// Records handed on to be sent, in the order they came, each in an ObjectHolder.
	static DoublyLinkedList pending = new DoublyLinkedList();

	static final void scramble(Object[] record, int unused) {
		pending.addLast(new ObjectHolder(record));
	}
}
