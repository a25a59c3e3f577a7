/*
 * Prepares a frame before a script runs: it resets the stack depth and copies the Integer
 * arguments, in order, into the int locals.
 */
package unnamed;

final class ScriptInvoker {
	// Starts the script args[0] in the frame: an empty stack and its int arguments, args[argIndex] on,
	// in the int locals. The interpreter loop that then runs the script is not in this fragment.
	static final void invoke(int argIndex, byte unused, Object[] frame, Object[] args, int op) {
		((int[]) frame[0])[5] = 0;
		int local = 0;
		for (int index = argIndex; index < args.length; index++) {
			// Arguments that are not Integers are skipped and take no local slot; from index 1,
			// args [s, 4, "x", 7] put 4 and 7 in locals 0 and 1.
			if (args[index] instanceof Integer) {
				((int[]) frame[5])[local++] = (Integer) args[index];
			}
		}
	}
}
