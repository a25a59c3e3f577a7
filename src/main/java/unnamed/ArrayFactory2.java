package unnamed;

// A handler that TaskDispatcher.invokeHandler runs.
abstract class ArrayFactory2 {
	abstract void invoke(byte guard);
}
