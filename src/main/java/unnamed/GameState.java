/*
 * Holds one shared counter.
 */
package unnamed;

final class GameState {
	// effectors registered in Registry.instance
	static int linkedCount;
}
