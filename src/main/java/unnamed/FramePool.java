/*
 * Hands out script frames from a fixed pool of 50, creating each slot's arrays the first time the
 * scan reaches that slot.
 */
package unnamed;

final class FramePool {
	// Script frames laid out as a VM state: [0] int fields ([3] the call count, [5] the stack
	// pointer), [5] int locals, [6] the int stack, [17] the calling state while the frame is in use.
	static Object[][] frames = new Object[50][];

	// A frame that no call holds (Vm.invoke clears [17] when its call returns).
	static final Object[] acquire(int unused) {
		for (int index = 0; index < frames.length; index++) {
			// A new frame gets 8 int fields, 64 locals and a 256-int stack, and its [17] starts
			// null, which marks it free.
			if (frames[index] == null) {
				frames[index] = new Object[20];
				frames[index][0] = new int[8];
				frames[index][5] = new int[64];
				frames[index][6] = new int[256];
			}
			// The scan returns the lowest-indexed frame whose calling state is null.
			if (frames[index][17] == null) {
				return frames[index];
			}
		}
		// Reached only when all 50 frames hold a calling state.
		throw new IllegalStateException("script calls nested too deep");
	}
}
