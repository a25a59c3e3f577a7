/*
 * A checked exception that carries only a message, so callers must declare it or catch it.
 */
package unnamed;

final class LookupException extends Exception {
	LookupException(String message) {
		super(message);
	}
}
