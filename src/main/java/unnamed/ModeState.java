/*
 * A plain static int that starts at zero, Java's default for the field.
 */
package unnamed;

final class ModeState {
	// The phase StateTransition.update switches the client to.
	static int current;
}
