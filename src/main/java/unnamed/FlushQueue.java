/*
 * Holds the shared list of records that wait for the sprite renderer to process them.
 */
package unnamed;

final class FlushQueue {
	// Records waiting for SpriteRenderer.processQueue, each in an ObjectHolder: [0][1] its state id ×434140329.
	static DoublyLinkedList entries = new DoublyLinkedList();
}
