/*
 * A Sized object that can also be asked to refresh.
 */
package unnamed;

interface Refreshable extends Sized {
	void refresh();
}
