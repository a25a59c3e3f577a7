/*
 * A single shared int with no logic of its own.
 */
package unnamed;

final class ViewConfig {
	// Set by ArrayUtil.setGlobals.
	static int state;
}
