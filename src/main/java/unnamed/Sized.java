/*
 * Declares the two size queries that Tickable surfaces inherit.
 */
package unnamed;

interface Sized {
	int getHeight();

	int getWidth();
}
