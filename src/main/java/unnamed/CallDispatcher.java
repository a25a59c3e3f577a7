/*
 * Calls a function chosen by index from a table of BiConsumers, passing the context first and then
 * the arguments.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Calls the index-th function of a table with the caller's context and arguments. */
final class CallDispatcher {
	/**
	 * The cast is unchecked, so a slot holding anything else throws ClassCastException at the
	 * call.
	 */
	@SuppressWarnings("unchecked")
	static final void dispatch(Object[] context, Object[] arguments, Object[] functions, int index) {
		((BiConsumer<Object[], Object[]>) functions[index]).accept(context, arguments);
	}
}
