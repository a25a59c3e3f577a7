/*
 * Packs an event's values, target and text into a new three-slot record and queues it on
 * SendQueue.
 */
package unnamed;

final class SlotEvents {
	// Hands on an event for a target: [0] its value and count, [1] the target, [2] its text.
	static final void dispatch(int target, byte unused, int value, String text, int count) {
		SendQueue.add(new Object[] { new int[] { value, count }, new int[] { target }, text }, 0);
	}
}
