package unnamed;

/**
 * The software renderer's textures by id, kept in its record at TEXTURES. Each texture is square:
 * 64 texels wide when small, else as wide as the renderer's texture size.
 */
final class CacheTable {

	static final int TEXTURES = 12;

	final int[][] pixels;
	/** 2 takes alpha from the texel, 1 makes texel 0 transparent, any other the triangle's alpha. */
	final int[] alphaModes;
	final boolean[] small;
	/** Whether texture coordinates wrap; otherwise they clamp to the edge. */
	final boolean[] tiled;

	CacheTable(int count) {
		pixels = new int[count][];
		alphaModes = new int[count];
		small = new boolean[count];
		tiled = new boolean[count];
	}

	/** The texture's pixels, or null when there is none under this id. */
	static final int[] getTexturePixels(Object[] renderer, int id) {
		CacheTable table = (CacheTable) renderer[TEXTURES];
		return table == null || id < 0 || id >= table.pixels.length ? null : table.pixels[id];
	}

	static final boolean isSmallTexture(Object[] renderer, int id) {
		return ((CacheTable) renderer[TEXTURES]).small[id];
	}

	static final int getAlphaMode(Object[] renderer, int id) {
		return ((CacheTable) renderer[TEXTURES]).alphaModes[id];
	}

	static final boolean isTiled(Object[] renderer, int id) {
		return ((CacheTable) renderer[TEXTURES]).tiled[id];
	}
}
