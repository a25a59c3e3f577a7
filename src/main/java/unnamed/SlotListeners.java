/*
 * Queues the changed record itself on SendQueue, without building a new one.
 */
package unnamed;

final class SlotListeners {
	// Hands a record whose flag has changed on to be sent.
	static final void onChange(byte unused, Object[] record) {
		SendQueue.add(record, 0);
	}
}
