/*
 * Parses a decimal int with Integer.parseInt; blank or overflowing text throws.
 */
package unnamed;

final class IntParser {
	// A decimal number; throws NumberFormatException for anything else. The first argument names the call site.
	static final int parse(int unused, String text) {
		return Integer.parseInt(text);
	}
}
