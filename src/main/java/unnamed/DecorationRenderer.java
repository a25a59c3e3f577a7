package unnamed;

final class DecorationRenderer {
	// Would draw a terrain light (see Decorations) onto the visible ground; the light record's
	// fields are passed on unnamed (ArrayCopier), so where and how large it is is not known here.
	static final void draw(Object[] decoration, boolean[][] visible, int camZ, int unused, int camX, int halfSpan) {
		throw new UnsupportedOperationException("the light record's fields are not named in this part");
	}
}
