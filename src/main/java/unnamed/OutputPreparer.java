/*
 * The body is empty, so the output record is left as it was.
 */
package unnamed;

final class OutputPreparer {
	// Readies an output record before ChannelReset.flush sends one of its buffers; what it does is not in this fragment.
	static final void prepare(boolean unused, Object[] output) {
	}
}
