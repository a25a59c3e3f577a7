/*
 * Clamps value into 0 … limit; a negative limit always yields 0.
 */
package unnamed;

final class Converter {
	// A value held within 0 … limit.
	static final int convert(byte unused, int value, int limit) {
		return Math.max(0, Math.min(value, limit));
	}
}
