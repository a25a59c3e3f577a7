/*
 * One shared static int, zero until something assigns it.
 */
package unnamed;

final class RenderConfig {
	// Set by ArrayUtil.setGlobals.
	static int mode;
}
