/*
 * The entry point that runs a frame's action with a value; its body does nothing.
 */
package unnamed;

final class FrameAction {
	// Runs a frame's action with a value (RenderState.setup); the actions are not in this fragment.
	static final void run(LinkedNode frame, boolean flag, int kind, int value) {
	}
}
