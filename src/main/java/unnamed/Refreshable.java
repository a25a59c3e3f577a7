package unnamed;

interface Refreshable extends Bounds2 {
	void refresh();
}
