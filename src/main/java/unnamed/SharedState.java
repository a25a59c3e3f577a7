/*
 * Holds a single static, package-visible object array named state.
 */
package unnamed;

final class SharedState
{
	static Object[] state;
}
