/*
 * A hook run on the handler table before a handler runs; it does nothing.
 */
package unnamed;

final class HandlerSetup {
	// Readies the handler table before TaskDispatcher.invokeHandler runs one; its handlers need no readying here.
	static final void prepare(Object[] handlers, int guard) {
	}
}
