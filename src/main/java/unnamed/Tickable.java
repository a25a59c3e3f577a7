/*
 * Adds a tick call to the size queries of Sized.
 */
package unnamed;

/** A drawing surface of a given size that a render target draws into (RenderContext.setPrimary). */
interface Tickable extends Sized {
	void tick();
}
