/*
 * A static task whose body is empty, so running it changes nothing.
 */
package unnamed;

final class ResetTask {
	// Runs after StateTransition.update switches phase; what it resets is not in this fragment.
	static final void run(int unused) {
	}
}
