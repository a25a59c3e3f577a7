package unnamed;

interface Bounds2 {
	int getHeight();

	int getWidth();
}
