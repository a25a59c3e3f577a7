/*
 * Runs a definition's script handler through the VM under the given state, and skips definitions
 * that have no handler.
 */
package unnamed;

final class Handlers {
	// Runs a definition's handler: the script call in its slot [1] (args[0] the script, then its int
	// arguments) in a new frame under the state; a definition without one has nothing to run.
	static final void apply(byte unused, Object[] definition, Object[] group, Object[] state) {
		if (definition[1] != null) {
			Vm.invoke(state, 0, (Object[]) definition[1], 1, 1, false);
		}
	}
}
