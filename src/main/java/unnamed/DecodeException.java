/*
 * Builds its message from uniform[1], then a colon and detail when detail is not empty; a uniform
 * with fewer than two slots throws instead.
 */
package unnamed;

// A uniform set with a value of the wrong type, or an array whose class does not fit.
final class DecodeException extends RuntimeException {
	DecodeException(Object[] uniform, String detail) {
		super(uniform[1] + (detail.isEmpty() ? "" : ": " + detail));
	}
}
