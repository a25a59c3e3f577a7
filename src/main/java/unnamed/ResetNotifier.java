/*
 * A static entry point whose body is empty, so sending does nothing.
 */
package unnamed;

final class ResetNotifier {
	// Only a guarded branch of ChannelReset.reset calls it.
	static final void send(Object[] a, Object[] b, int unused) {
	}
}
