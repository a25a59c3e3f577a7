/*
 * Wraps a cause in a RuntimeException whose message is the failed call; the cause is kept so the
 * stack trace chains to it.
 */
package unnamed;

final class ErrorWrapper {
	// Keeps the cause and adds the call that failed, as each catch block describes it.
	static final RuntimeException wrap(Throwable cause, String call) {
		return new RuntimeException(call, cause);
	}
}
