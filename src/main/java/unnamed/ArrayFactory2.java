/*
 * An abstract handler type that also hosts a pass-through factory, which returns the same record
 * it receives.
 */
package unnamed;

// A handler that TaskDispatcher.invokeHandler runs.
abstract class ArrayFactory2 {
	abstract void invoke(byte guard);

	// ArrayUtil's shared table: hands back the record it is given; the numbers name its kind, which no caller here reads.
	static final Object[] create(int kind, int size, Object[] record, int a, int b, int c) {
		return record;
	}
}
