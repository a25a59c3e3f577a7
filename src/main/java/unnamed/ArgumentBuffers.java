/*
 * Gives a call record a fresh one-int argument array, replacing any earlier one.
 */
package unnamed;

final class ArgumentBuffers {
	// A call record: [0] the name, [1] its int arguments.
	static final Object[] prepare(Object[] record, byte guard) {
		record[1] = new int[1];
		return record;
	}
}
