/*
 * One shared NodeCache, built with 32 as its constructor argument.
 */
package unnamed;

final class Registry {
	// effectors that act on every layer, by their definition's id
	static NodeCache instance = new NodeCache(32);
}
