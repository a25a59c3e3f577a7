/*
 * Holds one list shared across the program, created when the class loads.
 */
package unnamed;

final class UpdateQueues {
	// Entries that SlotDispatcher.applyFlagAndSubmit has stamped, in the order they came.
	static RingList pending = new RingList();
}
